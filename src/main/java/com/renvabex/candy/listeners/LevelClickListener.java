/*
 * Selects a map level on click, but only when its state is OPENED; levels in other states ignore
 * clicks. An opened level plays a tap sound, gets selected, and shrinks to 0.8 over 0.3 s before
 * springing back.
 */
package com.renvabex.candy.listeners;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renvabex.candy.game.map.Level;
import com.renvabex.candy.managers.AudioManager;

public class LevelClickListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        if (((Level) event.getTarget()).getState().equals(Level.State.OPENED)) {
            AudioManager.getInstance().playSound("tap", 0);
            ((Level) event.getTarget()).select();
            event.getTarget().addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.3F),
                    Actions.scaleTo(1, 1, 1, Interpolation.elasticOut)));
        }
    }
}
