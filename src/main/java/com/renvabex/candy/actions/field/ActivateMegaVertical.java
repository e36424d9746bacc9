/*
 * Fires three vertical clears at once: one in the cell's own column and one in each column beside
 * it, each queued on the field as a zero-delay ActivateVertical. setCell must be called before the
 * action runs, and it finishes on its first act call.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.helpers.FieldHelper;

public class ActivateMegaVertical extends Action {
    private Cell cell;

    public void setCell(Cell cell) {
        this.cell = cell;
    }

    @Override
    public boolean act(float delta) {
        ActivateVertical act = GameActions.ActivateVertical();
        act.perform(cell, 0);
        cell.getField().addAction(act);
        // A neighbour outside the grid comes back null; its action still gets perform but is not
        // added to the field.
        Cell lCell = FieldHelper.getCell(cell.getRow(), cell.getColumn() - 1, cell.getField().getCells());
        act = GameActions.ActivateVertical();
        act.perform(lCell, 0);
        if (lCell != null)
            cell.getField().addAction(act);
        Cell rCell = FieldHelper.getCell(cell.getRow(), cell.getColumn() + 1, cell.getField().getCells());
        act = GameActions.ActivateVertical();
        act.perform(rCell, 0);
        if (rCell != null)
            cell.getField().addAction(act);
        return true;
    }
}
