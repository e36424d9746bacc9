/*
 * Counts a Label's text between two integers over the action's duration.
 */
package com.renvabex.candy.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Counter extends TemporalAction {
    private int fromCount;
    private int toCount;

    public Counter(int fromCount, int toCount) {
        this.fromCount = fromCount;
        this.toCount = toCount;
    }

    @Override
    protected void update(float percent) {
        // Other targets are ignored; the product is truncated, so 0 to 150 at 0.5 shows 75.
        if (target instanceof Label) {
            ((Label)target).setText(String.format("%d", fromCount + (int) ((toCount - fromCount) * percent)));
        }
    }
}
