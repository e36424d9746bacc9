/*
 * Storm booster bonus icon: pickUp shows a pop-in and fade-out at the given point, then removes
 * the image and adds count storms through GameManager.changeBooster.
 */
package com.renvabex.candy.game.map.bonuses;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renvabex.candy.entities.Booster;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.ResourcesManager;

public class StormBonus extends AbstractBonus {
    public StormBonus() {
        super(Type.STORM);

        setDrawable(new TextureRegionDrawable(ResourcesManager.getInstance().getCachedUIRegion("level/boosterStormIcon")));
        setSize(getPrefWidth(), getPrefHeight());
        setOrigin(getWidth() / 2f, 0f);
    }

    @Override
    public void pickUp(final int count, float startX, float startY) {
        clearActions();
        setPosition(startX, startY);
        setScale(0f, 0f);
        setOrigin(getWidth() / 2, getHeight() / 2);
        // Random 0–1 s wait, 0.3 s to half size, then 1 s of elastic growth to full size with a
        // 0.2 s fade starting 0.5 s in.
        addAction(Actions.sequence(Actions.delay(MathUtils.random(0f, 1f)), Actions.scaleTo(0.5f, 0.5f, 0.3f), Actions.parallel(Actions.scaleTo(1f, 1f, 1f, Interpolation.elasticOut), Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.2f))), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The image leaves its parent before the boosters are added; count is the value
                // captured from the pickUp call.
                remove();
                onBonusPicked(count);
            }
        })));
    }

    @Override
    public void onBonusPicked(int count) {
        GameManager.getInstance().changeBooster(Booster.Type.STORM, count);
    }
}
