/*
 * Mixer booster bonus icon: pickUp plays a short pop-in and fade-out at the given point, then
 * removes the image and adds count mixers through GameManager.changeBooster.
 */
package com.renvabex.candy.game.map.bonuses;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renvabex.candy.entities.Booster;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.ResourcesManager;

public class MixerBonus extends AbstractBonus {
    public MixerBonus() {
        super(Type.MIXER);

        setDrawable(new TextureRegionDrawable(ResourcesManager.getInstance().getCachedUIRegion("level/boosterMixerIcon")));
        setSize(getPrefWidth(), getPrefHeight());
        // Bottom-centre origin; pickUp switches it to the centre before scaling.
        setOrigin(getWidth() / 2f, 0f);
    }

    @Override
    public void pickUp(final int count, float startX, float startY) {
        clearActions();
        setPosition(startX, startY);
        setScale(0f, 0f);
        setOrigin(getWidth() / 2, getHeight() / 2);
        // The icon is fully transparent 0.7 s into the 1 s elastic grow, so the last 0.3 s of
        // scaling is invisible before onBonusPicked runs.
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
        GameManager.getInstance().changeBooster(Booster.Type.MIXER, count);
    }
}
