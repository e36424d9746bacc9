/*
 * Moves an actor to a cell's position over the given duration and clears the cell's busy flag when
 * the move reaches its end. perform must be called first.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.renvabex.candy.game.field.Cell;

public class CandyMoveToCell extends MoveToAction {
    private Cell cell;

    public void perform(Cell cell, float duration) {
        setPosition(cell.getX(), cell.getY());
        setDuration(duration);
        this.cell = cell;
    }

    @Override
    protected void update(float percent) {
        super.update(percent);
        if (percent >= 1f)
            if (cell.isBusy())
                cell.setBusy(false);
    }
}
