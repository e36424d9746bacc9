/*
 * Pooled laser beam effect. activate() places and rotates the beam and plays a sound. An action
 * sequence then stretches the strip to 14 times its length while it fades in, and fades it out.
 * Finally the runnable hides the beam and puts it back into the field's laser-ray collection.
 * draw() renders it with additive blending.
 */
package com.renvabex.candy.entities.effects;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.scenes.LevelScene;

public class LaserRay extends Image {
    /**
     * Runs as the last step of the activate() sequence, about 0.9 s after activation (0.4 s
     * stretch, then 0.5 s fade-out).
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
            LevelScene.getInstance().getField().getLaserRays().put(LaserRay.this);
        }
    };

    public LaserRay() {
        super(ResourcesManager.getInstance().getCachedUIRegion("level/laserSection"));
        // The pivot sits at the left edge, mid-height, so the rotation and the X stretch both grow
        // the beam out of the point passed to activate().
        setOrigin(0, getHeight() / 2);
        setVisible(false);
    }

    public void activate(float x, float y, float rotation) {
        AudioManager.getInstance().playSound("laser", 0f);
        setPosition(x, y);
        setRotation(rotation);
        // A pooled ray still has the 14x stretch of its last use.
        setScaleX(1f);
        setVisible(true);

        addAction(
                Actions.sequence(
                        Actions.parallel(Actions.fadeIn(0.2f), Actions.scaleTo(14f, 1.0f, 0.4f, Interpolation.pow2Out)),
                        Actions.fadeOut(0.5f),
                        Actions.run(hideRunnable)
                )
        );
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Additive blending brightens whatever lies beneath the beam, and the next call after the
        // draw puts the usual alpha blend back for the rest of the batch.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        super.draw(batch, parentAlpha);
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
}
