/*
 * Power bonus icon: pickUp pops the image in at the given point and fades it out, then removes it
 * and adds count to power through GameManager.changePower.
 */
package com.renvabex.candy.game.map.bonuses;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.ResourcesManager;

public class PowerBonus extends AbstractBonus {
    public PowerBonus() {
        super(Type.POWER);

        setDrawable(new TextureRegionDrawable(ResourcesManager.getInstance().getCachedUIRegion("power")));
        setSize(getPrefWidth(), getPrefHeight());
        setOrigin(getWidth() / 2f, 0f);
    }

    @Override
    public void pickUp(final int count, float startX, float startY) {
        // Drops any running pickUp sequence, so an earlier call's reward is lost and only this
        // call's count is applied.
        clearActions();
        setPosition(startX, startY);
        // Starting at scale zero keeps the icon invisible during the random delay before it pops
        // in.
        setScale(0f, 0f);
        setOrigin(getWidth() / 2, getHeight() / 2);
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
        GameManager.getInstance().changePower(count);
    }
}
