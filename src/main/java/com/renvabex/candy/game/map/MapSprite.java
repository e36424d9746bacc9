/*
 * Image subclass giving map decoration sprites their own type; it adds no behavior.
 */
package com.renvabex.candy.game.map;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MapSprite extends Image {

    public MapSprite(TextureRegionDrawable drawable) {
        super(drawable);
    }
}
