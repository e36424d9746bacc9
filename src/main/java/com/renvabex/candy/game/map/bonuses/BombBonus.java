/*
 * Bomb booster bonus icon: pickUp pops the image in at the given point and fades it out, then
 * removes it and adds count bombs through GameManager.changeBooster.
 */
package com.renvabex.candy.game.map.bonuses;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renvabex.candy.entities.Booster;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.ResourcesManager;

public class BombBonus extends AbstractBonus {
    public BombBonus() {
        super(Type.BOMB);

        setDrawable(new TextureRegionDrawable(ResourcesManager.getInstance().getCachedUIRegion("level/boosterBombIcon")));
        setSize(getPrefWidth(), getPrefHeight());
        setOrigin(getWidth() / 2f, 0f);
    }

    @Override
    public void pickUp(final int count, float startX, float startY) {
        // Calling pickUp again cancels an unfinished sequence, so that sequence's reward never
        // fires and only the latest count is granted.
        clearActions();
        setPosition(startX, startY);
        setScale(0f, 0f);
        setOrigin(getWidth() / 2, getHeight() / 2);
        // Timeline: random 0–1 s wait, 0.3 s to half size, then a 1 s elastic grow to full size
        // while fading out between 0.5 and 0.7 s.
        addAction(Actions.sequence(Actions.delay(MathUtils.random(0f, 1f)), Actions.scaleTo(0.5f, 0.5f, 0.3f), Actions.parallel(Actions.scaleTo(1f, 1f, 1f, Interpolation.elasticOut), Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.2f))), Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
                onBonusPicked(count);
            }
        })));
    }

    @Override
    public void onBonusPicked(int count) {
        GameManager.getInstance().changeBooster(Booster.Type.BOMB, count);
    }
}
