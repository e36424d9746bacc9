/*
 * Halloween witch that crosses the screen at intervals: a Group holding the witch image, plus a
 * particle trail it updates and draws itself. reset parks it off the left edge at a random height
 * and queues a long wait, a sound, a four-second flight past the right edge and another reset, so
 * the loop repeats for as long as the actor acts.
 */
package com.renvabex.candy.game.mods.halloween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.ResourcesManager;

public class Witch extends Group {

	private ParticleEffect effect;

	private Runnable playWitchSound = new Runnable() {
		@Override
		public void run() {
			AudioManager.getInstance().playSound("witch", 0f);
		}
	};

	public Witch() {
		Image witchImage = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/halloweenWitch"));
        witchImage.setOrigin(witchImage.getWidth() / 2f, 0f);
        witchImage.setPosition(0f, 0f);

		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particles/witch.p"), ResourcesManager.getInstance().getCachedParticlesAtlas());
		effect.start();
		
		addActor(witchImage);

        setSize(witchImage.getWidth(), witchImage.getHeight());
        // Must follow setSize, since reset reads the group's width and height.
        reset();
	}
    
    private void reset() {
        setPosition(-getWidth(), MathUtils.random(100f, CandyLand.REAL_HEIGHT - getHeight() - 100f));
        clearActions();
        float endPos;
        // The flight drifts 200 units toward the vertical middle; for example, a start at y 150 in
        // the lower half ends at 350.
        if (getY() <= CandyLand.REAL_HEIGHT / 2f) {
            endPos = getY() + 200f;
        } else {
            endPos = getY() - 200f;
        }

        addAction(Actions.sequence(Actions.delay(MathUtils.random(60f, 90f)), Actions.run(playWitchSound), Actions.moveTo(CandyLand.DESIGN_WIDTH + getWidth(), endPos, 4f, Interpolation.fade), Actions.run(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        })));
    }

    @Override
    public void act(float delta) {
        // Keeps the trail at a fixed offset from the group's corner as it moves.
        effect.setPosition(getX() + 30f, getY() + 40f);
        effect.update(delta);

        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Drawn before the children so the witch image covers the particles.
        effect.draw(batch);

        super.draw(batch, alpha);
    }
}
