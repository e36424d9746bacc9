/*
 * Swaps candies at random within one frame. Each visible, non-busy cell with a movable candy is
 * paired with a random cell that also holds a movable candy and is not busy. The two candies are
 * detached and sent to each other's cell through CandyHelper.shuffleMoveToCell. act runs the
 * shuffle once and finishes at once.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.helpers.CandyHelper;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.scenes.LevelScene;

public class ShuffleCandies extends Action {

    private void shuffle() {
        Field field = LevelScene.getInstance().getField();
        for (int row = 0; row < field.getRows(); row++) {
            for (int column = 0; column < field.getColumns(); column++) {
                Cell cell = FieldHelper.getVisibleCell(row, column, field.getCells());
                if (cell != null && cell.getCandy() != null && cell.getCandy().isMovable()){
                    if (!cell.isBusy()) {
                        Cell rCell = null;
                        int searchIteration = 0;
                        // At most six random picks are made; if all six fail, this cell keeps its
                        // candy. A pick may land on the cell itself, and its candy is then sent
                        // back to that cell.
                        while (rCell == null) {
                            // MathUtils.random(0, n - 1) is inclusive, so any row and column can
                            // be picked.
                            rCell = FieldHelper.getVisibleCell(MathUtils.random(0, field.getRows() - 1), MathUtils.random(0, field.getColumns() - 1), field.getCells());
                            if (rCell == null || rCell.getCandy() == null || !rCell.getCandy().isMovable() || rCell.isBusy())
                                rCell = null;
                            searchIteration++;
                            if (searchIteration>5) break;
                        }
                        if (rCell != null) {
                            Candy cellCandy = cell.getCandy();
                            Candy rCellCandy = rCell.getCandy();
                            // Both links are cleared on both sides before the moves, so neither
                            // cell still holds its old candy when shuffleMoveToCell is called.
                            cellCandy.setCell(null);
                            rCellCandy.setCell(null);
                            cell.setCandy(null);
                            rCell.setCandy(null);
                            CandyHelper.shuffleMoveToCell(cellCandy, rCell);
                            CandyHelper.shuffleMoveToCell(rCellCandy, cell);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean act(float delta) {
        shuffle();
        return true;
    }
}
