/*
 * Coin bonus icon: pickUp animates the image in from the given point and out again, then detaches
 * it and adds count coins through GameManager.changeCoins.
 */
package com.renvabex.candy.game.map.bonuses;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.ResourcesManager;

public class CoinsBonus extends AbstractBonus {
    public CoinsBonus() {
        super(Type.COIN);
        setDrawable(new TextureRegionDrawable(ResourcesManager.getInstance().getCachedUIRegion("coin")));
        setSize(getPrefWidth(), getPrefHeight());
        setOrigin(getWidth() / 2f, 0f);
    }

    @Override
    public void pickUp(final int count, float startX, float startY) {
        clearActions();
        setPosition(startX, startY);
        setScale(0f, 0f);
        // The centre origin replaces the constructor's bottom-centre one, so the scaling grows
        // from the middle of the icon.
        setOrigin(getWidth() / 2, getHeight() / 2);
        addAction(Actions.sequence(Actions.delay(MathUtils.random(0f, 1f)), Actions.scaleTo(0.5f, 0.5f, 0.3f), Actions.parallel(Actions.scaleTo(1f, 1f, 1f, Interpolation.elasticOut), Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.2f))), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Removal and reward run together once the parallel step ends, about 1.3 s after
                // the random delay (0.3 s plus 1 s).
                remove();
                onBonusPicked(count);
            }
        })));
    }

    @Override
    public void onBonusPicked(int count) {
        GameManager.getInstance().changeCoins(count);
    }
}
