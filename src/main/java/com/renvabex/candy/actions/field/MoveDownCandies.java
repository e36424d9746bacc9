/*
 * Refills the field after candies are removed: candies fall, slide diagonally or sideways when
 * blocked, and empty root cells spawn new ones. restart, run by the constructor and by
 * Action.reset, plays the whole drop instantly between field.snapshotCells and field.undoCells.
 * This fixes the spawned candies, their types and modifications, and each candy's final cell in
 * advance. act then replays the drop one animated pass at a time, each pass only while the field
 * is not busy, and reuses the candies queued by restart in the same order. It finishes on the
 * first idle pass that moves nothing.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Queue;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.game.field.Match;
import com.renvabex.candy.helpers.CandyHelper;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.managers.TutorialsManager;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candy.scenes.MapScene;

public class MoveDownCandies extends Action {
    /**
     * Pairs of row and column offsets, tried in this order: straight down, the two diagonals down,
     * then the two sideways moves. The right table swaps each left and right pair, so candies on
     * the right try the right side first. Columns up to getColumns() / 2 use the left table; with
     * 9 columns that is columns 0 to 4.
     */
    private int moveDirectionsLeft[] = new int[]{-1, 0, -1, -1, -1, 1, 0, -1, 0, 1};
    private int moveDirectionsRight[] = new int[]{-1, 0, -1, 1, -1, -1, 0, 1, 0, -1};
    /**
     * Candies spawned during restart's dry run, in spawn order. act takes them from the front, so
     * the replay gets the planned types and modifications.
     */
    private Queue<Candy> candies = new Queue<Candy>();
    private Field field = LevelScene.getInstance().getField();

    public MoveDownCandies() {
        restart();
    }

    @Override
    public void restart() {
        super.restart();
        FieldHelper.resetState();
        field.resetCandiesState();
        field.snapshotCells();

        if (candies.size > 0) {
            for (int i = 0; i < candies.size; i++) candies.get(i).reset();
            candies.clear();
        }
        // Dry run: instant passes repeat until one moves nothing, and each newly spawned candy is
        // appended to candies.
        boolean candiesMoved = true;
        while (candiesMoved) candiesMoved = moveCandies(true, false);

        // Each planned candy now sits in the cell where the dry run left it. Its preset flag,
        // difficulty-based type and modification are chosen for that cell, replacing the random
        // type it got at spawn.
        int i;
        for (i = 0; i < candies.size; i++) {
            candies.get(i).setLoadedFromPreset(field.getGenerator().hasPreset(candies.get(i).getCell()));
            candies.get(i).setType(field.getGenerator().generateDifficultyBasedType(candies.get(i).getCell()));
            candies.get(i).setModification(field.getGenerator().generateModification(candies.get(i).getCell()));
        }

        // Only on the first fill of the level, since act raises the counter, does each movable
        // candy not loaded from a preset get a different random type when it would complete a
        // match.
        if (field.getMoveCandiesIteration() == 0) {
            for (int row = 0; row < field.getRows(); row++) {
                for (int column = 0; column < field.getColumns(); column++) {
                    Cell cell = FieldHelper.getVisibleCell(row, column, field.getCells());
                    if (cell != null && cell.getCandy() != null && cell.getCandy().isMovable() && !cell.getCandy().isLoadedFromPreset()) {
                        FieldHelper.resetState();
                        Match match = FieldHelper.buildMatchForCell(cell);
                        if (match.isMatched()) {
                            Candy.Type type = field.getGenerator().generateRandomType();
                            while (type.equals(cell.getCandy().getType()))
                                type = field.getGenerator().generateRandomType();
                            cell.getCandy().setType(type);
                            // Makes the loop look at the same cell again, so a new type that still
                            // completes a match is rerolled once more.
                            column--;
                        }
                        match.reset();
                        FieldHelper.freeMatch(match);
                    }
                }
            }
        }

        // Clears the dry run's previous cells so the previous-cell check in moveCandies starts
        // empty during act.
        for (int row = 0; row < field.getRows(); row++) {
            for (int column = 0; column < field.getColumns(); column++) {
                Cell cell = FieldHelper.getVisibleCell(row, column, field.getCells());
                if (cell != null && cell.getCandy() != null)
                    cell.getCandy().setMovePreviousCell(null);
            }
        }

        // Planned candies are detached from their cells. Every candy still held by a cell then
        // records that cell as its final cell before undoCells ends the dry run.
        for (i = 0; i < candies.size; i++)
            candies.get(i).setCell(null);
        for (int row = 0; row < field.getRows(); row++) {
            for (int column = 0; column < field.getColumns(); column++) {
                Cell cell = FieldHelper.getVisibleCell(row, column, field.getCells());
                if (cell != null && cell.getCandy() != null)
                    cell.getCandy().setMoveFinalCell(cell);
            }
        }

        field.undoCells();
    }

    private Cell[][] getCells() {
        return field.getCells();
    }

    /**
     * True when a chain of empty visible cells going up from this one ends at a root cell or at a
     * cell with a movable candy, so the cell can still be fed from straight above. An invisible
     * cell, an immovable candy or the grid edge breaks the chain.
     */
    private boolean cellHasAboveCell(Cell cell) {
        if (cell == null || !cell.isVisible() || (cell.getCandy() != null && !cell.getCandy().isMovable()))
            return false;
        if (!FieldHelper.isRootCell(cell, getCells()) && (cell.getCandy() == null || !cell.getCandy().isMovable()))
            return cellHasAboveCell(FieldHelper.getCell(cell.getRow() + 1, cell.getColumn(), getCells()));
        return true;
    }

    /**
     * True when a chain of cells that all hold movable candies links this cell to a root cell. The
     * chain steps up, up-left or up-right first, otherwise sideways. Sideways steps keep the
     * direction they started in, and a step from straight below continues right. Only the first
     * call, with fromCell null, tries both sides. Rows only grow and sideways runs go one way, so
     * the search ends.
     */
    private boolean cellHasPathToRoot(Cell cell, Cell fromCell) {

        if (cell == null || !cell.isVisible() || (cell.getCandy() != null && !cell.getCandy().isMovable()) || cell.getCandy() == null)
            return false;
        else {
            if (FieldHelper.isRootCell(cell, getCells()))
                return true;
            else {
                if (cellHasPathToRoot(FieldHelper.getCell(cell.getRow() + 1, cell.getColumn(), getCells()), cell))
                    return true;
                else if (cellHasPathToRoot(FieldHelper.getCell(cell.getRow() + 1, cell.getColumn() - 1, getCells()), cell))
                    return true;
                else if (cellHasPathToRoot(FieldHelper.getCell(cell.getRow() + 1, cell.getColumn() + 1, getCells()), cell))
                    return true;
                else {
                    if (fromCell != null) {
                        if (cell.getColumn() < fromCell.getColumn())
                            return cellHasPathToRoot(FieldHelper.getCell(cell.getRow(), cell.getColumn() - 1, getCells()), cell);
                        else return cellHasPathToRoot(FieldHelper.getCell(cell.getRow(), cell.getColumn() + 1, getCells()), cell);
                    } else
                        return cellHasPathToRoot(FieldHelper.getCell(cell.getRow(), cell.getColumn() - 1, getCells()), cell) || cellHasPathToRoot(FieldHelper.getCell(cell.getRow(), cell.getColumn() + 1, getCells()), cell);
                }
            }
        }
    }

    /**
     * Works from the bottom row up. Each direction is tried on the whole row before the next, so
     * within a row straight drops come before diagonals. usePlannedCandies reuses the planned
     * candies.
     */
    private boolean moveCandies(boolean instant, boolean usePlannedCandies) {
        boolean candiesMoved = false;
        for (int row = 0; row < field.getRows(); row++) {

            // Steps by two through the offset pairs, so indices 0, 2, 4, 6 and 8 give the five
            // directions.
            for (int moveDirectionIndex = 0; moveDirectionIndex < moveDirectionsLeft.length; moveDirectionIndex += 2) {
                for (int column = 0; column < field.getColumns(); column++) {
                    Cell cell = FieldHelper.getVisibleCell(row, column, getCells());
                    if (cell != null) {
                        if (cell.getCandy() != null) {
                            if (cell.getCandy().isMovable()) {
                                Candy candy = cell.getCandy();
                                int[] moveDirections;
                                if (column <= field.getColumns() / 2)
                                    moveDirections = moveDirectionsLeft;
                                else moveDirections = moveDirectionsRight;
                                Cell targetCell = FieldHelper.getVisibleCell(moveDirections[moveDirectionIndex] + row, moveDirections[moveDirectionIndex + 1] + column, getCells());
                                if (targetCell != null && targetCell.getCandy() == null) {
                                    // Root cells are never targets; they are filled only by the
                                    // spawn branch below.
                                    if (!FieldHelper.isRootCell(targetCell, getCells())) {
                                        // A candy is not moved onto the cell recorded as its
                                        // previous move cell.
                                        if (candy.getMovePreviousCell() == null || !candy.getMovePreviousCell().equals(targetCell)) {
                                            // Diagonal and sideways moves are skipped while the
                                            // target can still be filled from straight above.
                                            if (!(moveDirectionIndex >= 2 && (cellHasAboveCell(targetCell)))) {
                                                // Sideways moves, at indices 6 and 8, need a cell
                                                // above the candy that is invisible or holds an
                                                // immovable candy. The candy also needs a path of
                                                // movable candies to a root cell.
                                                if (moveDirectionIndex > 5) {
                                                    Cell aCell = FieldHelper.getCell(row + 1, column, getCells());
                                                    if (aCell != null) {
                                                        if (!aCell.isVisible() || (aCell.getCandy() != null && !aCell.getCandy().isMovable())) {
                                                            if (!cellHasPathToRoot(cell, null))
                                                                continue;
                                                        } else continue;
                                                    } else continue;
                                                }
                                                CandyHelper.moveToCell(candy, targetCell, instant);
                                                candiesMoved = true;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (FieldHelper.isRootCell(cell, getCells())) {
                            Candy candy;
                            if (usePlannedCandies && candies.size > 0)
                                candy = candies.removeFirst();
                            else {
                                candy = field.getCandyFromQueue();
                                candy.setType(field.getGenerator().generateRandomType());
                                candies.addLast(candy);
                            }
                            candy.setPosition(cell.getX(), cell.getY() + cell.getHeight());
                            candy.setColor(1, 1, 1, 0);
                            candy.setVisible(true);
                            candy.setState(Candy.State.NEW);
                            CandyHelper.moveToCell(candy, cell, instant);
                            candiesMoved = true;
                        }
                    }
                }
            }


        }
        return candiesMoved;
    }

    /**
     * Makes at most one pass per call, and only while the field is not busy, so each step waits
     * for the previous animations. The first idle pass that moves nothing raises the iteration
     * counter, which turns off restart's match reroll, and reports completion to the tutorials.
     */
    @Override
    public boolean act(float delta) {
        boolean finished = true;
        if (!FieldHelper.isFieldBusy() && !moveCandies(false, true)) {
            field.incrementMoveCandiesIteration();
            TutorialsManager.getInstance().onFieldMoveDownComplete(MapScene.getInstance().getMap().getSelectedLevel().getLevelID());
        }else finished = false;
        return finished;
    }
}
