/*
 * Lets the player swap candies, either by tapping a selected cell and then an orthogonal
 * neighbour, or by swiping. touchDown either performs a tap swap or selects the cell and starts
 * drag tracking. drag reports the offset to the candy for visual feedback. Once the offset passes
 * 30 units, drag picks the neighbour in the swipe direction and asks the field to switch. The cell
 * from touchDown is kept for the later callbacks of the same touch.
 */
package com.renvabex.candy.listeners;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.helpers.FieldHelper;

public class CellDragListener extends DragListener {
    private Vector2 dragVector;
    private float startX, startY;
    /**
     * Half-width in degrees of the cone around 0, 90, 180 and 270 that counts as a swipe in that
     * direction.
     */
    private final float deltaAngle = 20;
    private Cell cell;

    public CellDragListener() {
        dragVector = new Vector2();
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        cell = (Cell) event.getTarget();

        if (cell.getCandy() != null && !cell.getCandy().isMovable()) {
            return false;
        }

        // Adjacent means one index differs by exactly 1 and the other by 0, so a diagonal tap
        // falls through and just selects the new cell.
        if (cell.getField().getSelectedCell() != null &&
                (((Math.abs(cell.getField().getSelectedCell().getRow() - cell.getRow()) == 1) &&
                        (Math.abs(cell.getField().getSelectedCell().getColumn() - cell.getColumn()) == 0)) ||
                        ((Math.abs(cell.getField().getSelectedCell().getRow() - cell.getRow()) == 0) &&
                                (Math.abs(cell.getField().getSelectedCell().getColumn() - cell.getColumn()) == 1)))) {
            if (cell.getCandy() != null) {
                cell.getField().switchCandies(cell.getField().getSelectedCell(), cell);
            }
            // Returning false means no drag is tracked for a tap that completed a swap.
            return false;
        } else {
            if (cell.getCandy() != null) {
                cell.getField().selectCell(cell);
                return super.touchDown(event, x, y, pointer, button);
            }
            return false;
        }
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        super.dragStart(event, x, y, pointer);
        // The start point is taken when DragListener begins the drag, so the vector is measured
        // from there.
        this.startX = x;
        this.startY = y;
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
        super.dragStop(event, x, y, pointer);
        cell.getCandy().onDragEnd();
    }

    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        super.drag(event, x, y, pointer);

        dragVector.set(x, y);
        dragVector.sub(startX, startY);
        cell.getCandy().onDrag(dragVector);

        // Example: an offset of (25, 20) has length about 32, so it passes, but its angle of about
        // 39° lies in no cone. Row and column stay 0, so the target is the cell itself, which the
        // equals check rejects.
        if (dragVector.len() > 30) {
            int row = 0;
            int column = 0;

            float currentAngle = dragVector.angle();

            // Map the drag direction to a neighbouring cell, allowing deltaAngle of tolerance
            if ((currentAngle >= 0 && currentAngle <= deltaAngle) ||
                    (currentAngle >= 360 - deltaAngle && currentAngle <= 360))
                column = 1;
            if ((currentAngle >= 90 - deltaAngle) && (currentAngle <= 90 + deltaAngle))
                row = 1;
            if ((currentAngle >= 180 - deltaAngle) && (currentAngle <= 180 + deltaAngle))
                column = -1;
            if ((currentAngle >= 270 - deltaAngle) && (currentAngle <= 270 + deltaAngle))
                row = -1;

            row += cell.getRow();
            column += cell.getColumn();

            // The bounds check runs before the lookup, so edge cells cannot swipe off the field.
            if (row >= 0 && column >= 0 && row < cell.getField().getRows() && column < cell.getField().getColumns()) {
                Cell targetCell = FieldHelper.getCell(row, column, cell.getField().getCells());

                if ((targetCell.getCandy() == null || targetCell.getCandy().isMovable())
                        && !targetCell.equals(cell) && targetCell.isVisible()) {

                    if (targetCell.getCandy() != null) {
                        cell.getField().switchCandies(cell, targetCell);
                        // cancel stops further drag events for this touch, so one swipe swaps only
                        // once. dragStop is not called for it.
                        this.cancel();
                    }
                }
            }
        }
    }
}
