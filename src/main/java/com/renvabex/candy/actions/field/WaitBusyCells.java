/*
 * A scene2d action that touches no cell and finishes only on a frame when none of the non-null,
 * visible cells in the first rows by columns block of the grid reports busy; until then act
 * returns false and the action stays on its actor.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.renvabex.candy.game.field.Cell;

/**
 * Waits until no visible cell of the given range is busy, as FieldHelper.isFieldBusy checks. It
 * changes nothing.
 */
public class WaitBusyCells extends Action {
    private final Cell[][] cells;
    private final int rows;
    private final int columns;

    public WaitBusyCells(Cell[][] cells, int rows, int columns) {
        this.cells = cells;
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public boolean act(float delta) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                Cell cell = cells[row][column];
                if (cell != null && cell.isVisible() && cell.isBusy()) {
                    // One busy cell is enough to keep waiting, and the whole block is scanned
                    // again from the first cell on the next frame.
                    return false;
                }
            }
        }

        return true;
    }
}
