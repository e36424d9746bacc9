/*
 * Self-contained particle actor. Each constructor loads and starts an effect, and act() moves the
 * effect to the actor's position and advances it while the actor is visible. Once the effect
 * completes, the actor removes itself and disposes the effect, so an instance is used once. With
 * colorize on, draw() copies the actor colour into every emitter's tint on each frame.
 */
package com.renvabex.candy.entities.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renvabex.candy.managers.ResourcesManager;

public class Particle extends Actor {
    private boolean colorize;

    ParticleEffect effect = new ParticleEffect();

    public Particle(String pathToEffect, float width, float height) {
        effect.load(Gdx.files.internal(pathToEffect), ResourcesManager.getInstance().getCachedParticlesAtlas());
        effect.start();
        setSize(width, height);
    }

    public Particle(String pathToEffect) {
        effect.load(Gdx.files.internal(pathToEffect), ResourcesManager.getInstance().getCachedParticlesAtlas());
        effect.start();
        setSize(1f, 1f);
    }

    public Particle(String pathToEffect, String pathToGraphics, float width, float height) {
        effect.load(Gdx.files.internal(pathToEffect), Gdx.files.internal(pathToGraphics));
        effect.start();
        setSize(width, height);
        // Only this constructor, which loads its graphics from a file instead of the shared atlas,
        // turns tinting on.
        setColorize(true);
    }

    public boolean isColorize() {
        return colorize;
    }

    public void setColorize(boolean colorize) {
        this.colorize = colorize;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isColorize()) {
            for (ParticleEmitter emitter : effect.getEmitters()) {
                emitter.getTint().setColors(new float[] {getColor().r, getColor().g, getColor().b, getColor().a});
            }
        }
        // Draws at the coordinates that act() gave the effect; parentAlpha and the actor's
        // transform are not applied.
        effect.draw(batch);
    }

    @Override
    public void act(float delta) {
        if (isVisible()) {
            super.act(delta);
            // The position is copied on every frame, so moving the actor moves the emitters with
            // it.
            effect.setPosition(getX(), getY());
            effect.update(delta);
            if (effect.isComplete()) {
                remove();
                // Frees the textures only where the effect loaded its own graphics.
                effect.dispose();
            }
        }
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void show() {
        setVisible(true);
        effect.start();
    }
}
