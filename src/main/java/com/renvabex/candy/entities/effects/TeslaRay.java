/*
 * Pooled electric ray. activate() sets the ray's pivot, width and rotation, then grows it from
 * zero scale while it fades in for 0.2 s. It then fades out over 0.5 s, is hidden, and is returned
 * to the field's tesla-ray collection.
 */
package com.renvabex.candy.entities.effects;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.scenes.LevelScene;

public class TeslaRay extends Image {
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
            LevelScene.getInstance().getField().getTeslaRays().put(TeslaRay.this);
        }
    };

    public TeslaRay() {
        super(ResourcesManager.getInstance().getCachedUIRegion("level/teslaRaySection"));
        setOrigin(27f, 43f);
        setVisible(false);
    }

    public void activate(float x, float y, float width, float rotation) {
        // Offsetting by the origin puts the pivot on (x, y). For activate(100, 200, 300, 45) the
        // actor sits at (73, 157), and the 300-wide ray turns 45 degrees about (100, 200).
        setPosition(x - 27f, y - 43f);
        setWidth(width);
        setScale(0);
        setRotation(rotation);
        setVisible(true);

        addAction(
                Actions.sequence(
                        Actions.parallel(Actions.fadeIn(0.2f), Actions.scaleTo(1f, 1f, 0.2f)),
                        Actions.fadeOut(0.5f),
                        Actions.run(hideRunnable)
                )
        );
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The image is drawn twice: once additively, then again with the normal alpha blend, which
        // stays in force for later actors.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        super.draw(batch, parentAlpha);
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        super.draw(batch, parentAlpha);
    }
}
