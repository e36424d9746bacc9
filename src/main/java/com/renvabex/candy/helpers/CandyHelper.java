/*
 * Static helpers that relink a Candy and a Cell in both directions and queue the matching
 * animation. moveToCell puts a candy into an empty cell, with a landing squash on its final cell;
 * shuffleMoveToCell flies it along a curved path after a random delay; and mixWithCell swirls it
 * out of the grid before resetting it.
 */
package com.renvabex.candy.helpers;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.actions.MoveToSwirl;
import com.renvabex.candy.actions.field.CandyMoveToCell;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.managers.AudioManager;

public class CandyHelper {
    public static void moveToCell(Candy candy, Cell cell) {
        moveToCell(candy, cell, false);
    }

    public static void moveToCell(Candy candy, Cell cell, boolean instantMove) {
        // Does nothing if the target is null or already holds a candy.
        if (cell != null && cell.getCandy() == null) {
            Cell currentCell = candy.getCell();
            candy.setMovePreviousCell(currentCell);
            if (currentCell != null) {
                currentCell.setCandy(null);
            }
            candy.setCell(cell);
            cell.setCandy(candy);
            if (!instantMove) {
                CandyMoveToCell act = GameActions.CandyMoveToCell();
                act.perform(cell, Candy.MOVE_SPEED);

                cell.setBusy(true);
                // Only the last cell of the path gets the landing effect: hit sound, then squash
                // to 1.1×0.8, stretch to 0.8×1.2 and settle back to 1, lasting 1/3, 1/2 and 1
                // times MOVE_SPEED.
                if (cell.equals(candy.getMoveFinalCell())) {
                    candy.addAction(Actions.parallel(Actions.fadeIn(Candy.MOVE_SPEED), Actions.sequence(act, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.getInstance().playSound("hit", MathUtils.random(0f, 0.15f));
                        }
                    }), Actions.scaleTo(1.1f, 0.8f, Candy.MOVE_SPEED / 3f),
                            Actions.scaleTo(0.8f, 1.2f, Candy.MOVE_SPEED / 2f), Actions.scaleTo(1f, 1f, Candy.MOVE_SPEED))));
                } else {
                    candy.addAction(Actions.parallel(act, Actions.fadeIn(Candy.MOVE_SPEED)));
                }

            } else {
                // Instant moves just snap the position.
                candy.setPosition(cell.getX(), cell.getY());
            }
        }
    }

    public static void shuffleMoveToCell(final Candy candy, final Cell cell) {
        // Unlike moveToCell, this neither checks the target for a candy nor clears the candy's old
        // cell.
        if (cell != null) {
            cell.setCandy(candy);
            cell.setBusy(true);
            candy.setCell(cell);
            candy.addAction(Actions.sequence(Actions.delay(MathUtils.random(0f, 0.5f)), GameActions.moveToBezier(cell.getX(), cell.getY(), 1f, Interpolation.pow5),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            cell.setBusy(false);
                        }
                    })));
        }
    }

    public static void mixWithCell(final Candy candy, Cell cell) {
        // The candy must already have a cell; it leaves the grid at once, and its old cell stays
        // empty and busy until the 0.5 s swirl ends and candy.reset runs.
        final Cell candyCell = candy.getCell();
        candyCell.setCandy(null);
        candyCell.setBusy(true);
        candy.setCell(null);
        candy.addAction(Actions.sequence(new MoveToSwirl(cell.getX(), cell.getY(), 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                candyCell.setBusy(false);
                candy.reset();
            }
        })));
    }
}
