package com.renvabex.candy.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Moves a Label's font scale from its value at begin() to the given scale over the action's
 * duration.
 */
public class FontScale extends TemporalAction {
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    public void setScale(float x, float y) {
        endX = x;
        endY = y;
    }

    /**
     * Targets that are not a Label are ignored, so the action still runs to completion and changes
     * nothing.
     */
    @Override
    protected void begin() {
        if (target instanceof Label) {
            startX = ((Label) target).getFontScaleX();
            startY = ((Label) target).getFontScaleY();
        }
    }

    @Override
    protected void update(float percent) {
        if (target instanceof Label) {
            ((Label) target).setFontScale(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
        }
    }
}
