/*
 * Reusable ice effect with the same cycle as the explosion. show() restarts it at the actor's
 * position, and act() advances it while the actor is visible. On completion the actor hides and
 * puts itself back into the field's ice collection. setColor() tints every emitter with the actor
 * colour.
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

public class ParticleIce extends Actor {
    ParticleEffect effect = new ParticleEffect();

    public ParticleIce(String pathToEffect) {
        effect.load(Gdx.files.internal(pathToEffect), ResourcesManager.getInstance().getCachedParticlesAtlas());
        effect.start();
        setSize(1f, 1f);
    }

    public ParticleIce(String pathToEffect, String pathToGraphics, float width, float height) {
        effect.load(Gdx.files.internal(pathToEffect), Gdx.files.internal(pathToGraphics));
        effect.start();
        setSize(width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draws at the position fixed in show(), without parentAlpha or the actor's transform.
        effect.draw(batch);
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        for (ParticleEmitter emitter : effect.getEmitters()) {
            emitter.getTint().setColors(new float[] {getColor().r, getColor().g, getColor().b, getColor().a});
        }
    }

    @Override
    public void act(float delta) {
        if (isVisible()) {
            super.act(delta);
            effect.update(delta);
            // Completion hides the actor rather than removing it, so it stays attached and can be
            // shown again.
            if (effect.isComplete()) {
                setVisible(false);
                LevelScene.getInstance().getField().getParticlesIce().put(this);
            }
        }
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void show() {
        setVisible(true);
        // Every emitter's duration timer is set before start(), and the position afterwards, so
        // the restarted run spawns at the actor's current coordinates.
        for (ParticleEmitter emitter : effect.getEmitters()) {
            emitter.durationTimer = emitter.duration;
        }
        effect.start();
        effect.setPosition(getX(), getY());
    }
}
