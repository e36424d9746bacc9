/*
 * Moves an actor to a point along a spiral, making one full clockwise turn while the radius
 * shrinks linearly to zero, and fades it out near the end.
 */
package com.renvabex.candy.actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class MoveToSwirl extends TemporalAction {
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    private float startAngle;
    private float endAngle;
    private float startRadius;

    public MoveToSwirl(float endX, float endY, float duration) {
        this.endX = endX;
        this.endY = endY;
        setDuration(duration);
    }

    @Override
    protected void begin() {
        startX = actor.getX();
        startY = actor.getY();

        // Angle and distance of the start point as seen from the end point, so percent 0
        // reproduces the start position.
        startAngle = MathUtils.atan2(startY - endY, startX - endX) * MathUtils.radiansToDegrees;
        endAngle = startAngle - 360;
        startRadius = (float) Math.sqrt(Math.pow(startY - endY, 2) + Math.pow(startX - endX, 2));
    }

    @Override
    protected void update(float percent) {
        float angle = (startAngle + (endAngle - startAngle) * percent) * MathUtils.degreesToRadians;
        float radius = startRadius * (1 - percent);

        float tX = endX + MathUtils.cos(angle) * radius;
        float tY = endY + MathUtils.sin(angle) * radius;

        target.setPosition(tX, tY);

        // Alpha falls linearly over the last 30 percent; at percent 0.85 it is 0.15 / 0.3 = 0.5.
        if (percent > 0.7f) {
            target.getColor().a = (1.0f - percent) / 0.3f;
        }
    }
}
