/*
 * Reusable star burst. show() restarts the effect at the actor's position, and act() advances it
 * while the actor is visible. When it completes, the actor hides itself and puts itself into the
 * field's star collection to wait for the next show().
 */
package com.renvabex.candy.entities.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.scenes.LevelScene;

public class ParticleStars extends Actor {
    ParticleEffect effect = new ParticleEffect();

    public ParticleStars(String pathToEffect) {
        effect.load(Gdx.files.internal(pathToEffect), ResourcesManager.getInstance().getCachedParticlesAtlas());
        effect.start();
        setSize(1f, 1f);
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        // Tints every emitter with the new actor colour, so the burst takes whatever colour was
        // last set.
        for (ParticleEmitter emitter : effect.getEmitters()) {
            emitter.getTint().setColors(new float[] {getColor().r, getColor().g, getColor().b, getColor().a});
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }

    @Override
    public void act(float delta) {
        if (isVisible()) {
            super.act(delta);
            effect.update(delta);
            if (effect.isComplete()) {
                setVisible(false);
                LevelScene.getInstance().getField().getParticlesStars().put(this);
            }
        }
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void show() {
        setVisible(true);
        // Only the first emitter's duration timer is reset, so show() needs an effect with at
        // least one emitter; any others keep their timers.
        effect.getEmitters().get(0).durationTimer = effect.getEmitters().get(0).duration;
        effect.start();
        effect.setPosition(getX(), getY());
    }
}
