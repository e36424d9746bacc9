/*
 * Lets the map be dragged, and treats a touch that never became a drag as a tap on a level.
 * touchDown records the map and clears the flag. drag only runs once DragListener has seen
 * movement beyond its tap square, so small jitter still counts as a tap. touchUp then hit-tests
 * the levels.
 */
package com.renvabex.candy.listeners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.renvabex.candy.game.map.Level;
import com.renvabex.candy.game.map.Map;


public class MapDragListener extends DragListener {
    private Map map;
    private boolean dragged;

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        map = (Map) event.getTarget();
        dragged = false;
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        dragged = true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!dragged) {
            // Only the first level under the touch point is considered
            for (Actor actor : map.getChildren()) {
                if (actor instanceof Level) {
                    // The box is taken as centred on the level's x and y, extending half its width
                    // and height each way.
                    if (x - actor.getX() > -actor.getWidth() / 2 && x - actor.getX() < actor.getWidth() / 2 &&
                            y - actor.getY() > -actor.getHeight() / 2 && y - actor.getY() < actor.getHeight() / 2) {
                        if (((Level) actor).isOpened()) {
                            // Disabling map input after a selection stops further taps until it is
                            // re-enabled.
                            map.setTouchable(Touchable.disabled);
                            ((Level) actor).select();
                        }
                        // The loop stops at the first level containing the point, even if that
                        // level is not opened.
                        break;
                    }
                }
            }
        }
        super.touchUp(event, x, y, pointer, button);
    }
}
