package com.renvabex.candy.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor along a quadratic Bezier curve from its position at begin() to (x, y). The
 * control point lies beside the middle of the straight line, so the path bends to one side.
 */
public class MoveToBezier extends TemporalAction {
    private float startX;
    private float startY;
    private float controlX;
    private float controlY;
    private float endX;
    private float endY;

    public void setPosition(float x, float y) {
        endX = x;
        endY = y;
    }

    /**
     * The start point is captured when the action starts, not when it is built.
     */
    @Override
    protected void begin() {
        startX = target.getX();
        startY = target.getY();

        // Half the distance off the middle, at a right angle to the line; a zero-length path keeps
        // the control point on the end point.
        controlX = (startX + endX) / 2 - (endY - startY) / 2;
        controlY = (startY + endY) / 2 + (endX - startX) / 2;
    }

    @Override
    protected void update(float percent) {
        float rest = 1 - percent;
        float x = rest * rest * startX + 2 * rest * percent * controlX + percent * percent * endX;
        float y = rest * rest * startY + 2 * rest * percent * controlY + percent * percent * endY;

        target.setPosition(x, y);
    }
}
