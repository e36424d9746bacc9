/*
 * Clears a square of candies around a bomb cell in three stages run across frames. It first marks
 * the candies inside the square busy, then waits out a delay, then activates every busy candy in
 * the square and shows an explosion at the bomb. Instances are pooled in GameActions and return
 * themselves to that queue once they finish.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.entities.effects.ParticleExplosion;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.scenes.LevelScene;

public class ActivateBomb extends Action implements IActivationAction {
    private Field field;
    private Cell cell;
    private int radius;
    /**
     * Inclusive bounds of the square: lowest row, highest row, lowest column, highest column.
     */
    private int[] border;
    private float timer;
    private float delay;
    private State state;

    private enum State { PERFORM, WAIT, EXECUTE }

    /**
     * The field is captured once here, so a pooled instance keeps the field that existed when
     * GameActions filled its queues.
     */
    public ActivateBomb() {
        border = new int[4];
        field = LevelScene.getInstance().getField();
    }

    /**
     * Must be called before the action runs, since it sets the state that act switches on. For
     * head row 4, column 2 and radius 1 the bounds become rows 3 to 5 and columns 1 to 3, a 3 by 3
     * square.
     */
    public void perform(Cell head, int cellsRadius, float delay) {
        this.setCell(head);
        this.setRadius(cellsRadius);
        this.setDelay(delay);
        timer = 0;
        state = State.PERFORM;
        border[0] = head.getRow() - cellsRadius;
        border[1] = head.getRow() + cellsRadius;
        border[2] = head.getColumn() - cellsRadius;
        border[3] = head.getColumn() + cellsRadius;
    }

    public void setCell(Cell head) {
        this.cell = head;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    @Override
    public boolean act(float delta) {
        Cell lCell = null;
        switch (state) {
            case PERFORM:
                // Bounds may extend past the field; positions for which getVisibleCell gives null
                // are skipped.
                for (int row = border[0]; row <= border[1]; row++) {
                    for (int column = border[2]; column <= border[3]; column++) {
                        lCell = FieldHelper.getVisibleCell(row, column, field.getCells());
                        if (lCell != null && lCell.getCandy() != null && !lCell.isBusy()) {
                            lCell.setBusy(true);
                        }
                    }
                }
                state = State.WAIT;
                break;
            case WAIT:
                timer += delta;
                if (timer >= delay) {
                    state = State.EXECUTE;
                }
                break;
            case EXECUTE:
                for (int row = border[0]; row <= border[1]; row++) {
                    for (int column = border[2]; column <= border[3]; column++) {
                        lCell = FieldHelper.getVisibleCell(row, column, field.getCells());
                        // Any busy cell in the square is activated, including one marked busy by
                        // another action.
                        if (lCell != null && lCell.getCandy() != null && lCell.isBusy()) {
                            lCell.getCandy().activate();
                        }
                    }
                }
                ParticleExplosion particle = field.getParticlesExplosions().poll();
                particle.setPosition(cell.getX() + Cell.WIDTH / 2f, cell.getY() + Cell.HEIGHT / 2f);
                particle.show();
                GameActions.freeActivateBombAction(this);
                return true;
        }
        return false;
    }
}
