/*
 * Abstract scene2d image for a collectible bonus, tagged with one of five Types; subclasses
 * animate pickUp, then apply count through onBonusPicked.
 */
package com.renvabex.candy.game.map.bonuses;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public abstract class AbstractBonus extends Image {

    private Type type;

    public AbstractBonus(Type type) {
        this.type = type;
    }

    public abstract void pickUp(final int count, float startX, float startY);
    public abstract void onBonusPicked(int count);

    public enum Type {
        COIN,
        POWER,
        STORM,
        BOMB,
        MIXER;

        /**
         * Case-insensitive lookup; a name matching no constant makes valueOf throw
         * IllegalArgumentException.
         */
        public Type getType(String name) {
            return valueOf(name.toUpperCase());
        }
    }
}
