/*
 * Clears three adjacent rows at once by starting an ActivateHorisontal with no delay on the given
 * cell's row and on the rows just below and above it, then finishes in the same frame.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.helpers.FieldHelper;

public class ActivateMegaHorisontal extends Action {
    private Cell cell;

    public void setCell(Cell cell) {
        this.cell = cell;
    }

    @Override
    public boolean act(float delta) {

        ActivateHorisontal act = GameActions.ActivateHorisontal();
        act.perform(cell, 0f);
        cell.getField().addAction(act);

        // An ActivateHorisontal is taken from the queue for each neighbour, but added to the field
        // only when getCell finds that neighbour.
        Cell belowCell = FieldHelper.getCell(cell.getRow() - 1, cell.getColumn(), cell.getField().getCells());
        act = GameActions.ActivateHorisontal();
        act.perform(belowCell, 0f);
        if (belowCell != null) {
            cell.getField().addAction(act);
        }

        Cell aboveCell = FieldHelper.getCell(cell.getRow() + 1, cell.getColumn(), cell.getField().getCells());
        act = GameActions.ActivateHorisontal();
        act.perform(aboveCell, 0f);
        if (aboveCell != null) {
            cell.getField().addAction(act);
        }

        return true;
    }
}
