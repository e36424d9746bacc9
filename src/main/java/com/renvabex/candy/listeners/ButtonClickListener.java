/*
 * Base for buttons that give a squash-and-bounce animation on press and only then run their
 * action. The sound and animation start on touch down. onClicked is called from an action about
 * 0.6 s later (0.1 s squash, then 0.5 s delay), not on release. Subclasses supply only onClicked.
 */
package com.renvabex.candy.listeners;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renvabex.candy.managers.AudioManager;

public abstract class ButtonClickListener extends ClickListener {
    public abstract void onClicked(Actor actor);

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        AudioManager.getInstance().playSound("tap", 0);

        final Actor actor = event.getTarget();
        // Resetting the scale and clearing actions cancels any bounce already running. This also
        // drops a pending onClicked, so tapping twice within 0.6 s runs the action only once.
        actor.setScale(1);
        // The origin at the centre makes the squash and the bounce scale around the middle of the
        // button.
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
        actor.clearActions();
        actor.addAction(Actions.sequence(Actions.scaleTo(0.8F, 1.2F, 0.1F),
                Actions.parallel(Actions.scaleTo(1F, 1F, 1F, Interpolation.elasticOut),
                        Actions.sequence(Actions.delay(0.5F),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        ButtonClickListener.this.onClicked(actor);
                                    }
                                })))));

        return super.touchDown(event, x, y, pointer, button);
    }
}
