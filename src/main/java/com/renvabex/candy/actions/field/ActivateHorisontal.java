/*
 * Clears a whole row of candies in three stages. It marks the row's candies busy, waits out a
 * delay, then fires two laser rays from the head cell, activates every busy candy in that row and
 * shows an explosion at the head. Instances come from a queue in GameActions and put themselves
 * back when done.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.entities.effects.LaserRay;
import com.renvabex.candy.entities.effects.ParticleExplosion;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.scenes.LevelScene;

public class ActivateHorisontal extends Action implements IActivationAction {
    private Field field;
    private Cell cell;
    private float timer;
    private float delay;
    private State state;

    private enum State { PERFORM, WAIT, EXECUTE }

    public ActivateHorisontal() {
        // The field is captured once, so a pooled instance keeps the field that existed when its
        // queue was filled.
        field = LevelScene.getInstance().getField();
        restart();
    }

    /**
     * The state is set only here, so perform must run before the action is acted.
     */
    public void perform(Cell head, float delay) {
        this.setCell(head);
        this.setDelay(delay);
        this.state = State.PERFORM;
        timer = 0;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    public void setCell(Cell cell) {
        this.cell = cell;
    }

    @Override
    public boolean act(float delta) {
        Cell lCell = null;
        switch (state) {
            case PERFORM:
                // Only the head cell's row is scanned; getVisibleCell returning null skips a
                // column.
                for (int column = 0; column < field.getColumns(); column++) {
                    lCell = FieldHelper.getVisibleCell(cell.getRow(), column, field.getCells());
                    if (lCell != null && lCell.getCandy() != null && !lCell.isBusy()) {
                        lCell.setBusy(true);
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
                LaserRay raylet = field.getLaserRays().poll();
                // The two rays use angles 0 and 180 and start at the cell centre lowered by 30.
                raylet.activate(cell.getX() + cell.getWidth() / 2f, cell.getY() + cell.getHeight() / 2f - 30f, 0f);
                raylet = field.getLaserRays().poll();
                raylet.activate(cell.getX() + cell.getWidth() / 2f, cell.getY() + cell.getHeight() / 2f - 30f, 180f);

                for (int column = 0; column < field.getColumns(); column++) {
                    lCell = FieldHelper.getVisibleCell(cell.getRow(), column, field.getCells());
                    // Any busy cell in the row is activated, including one marked busy by another
                    // action.
                    if (lCell != null && lCell.getCandy() != null && lCell.isBusy()) {
                        lCell.getCandy().activate();
                    }
                }
                ParticleExplosion particle = field.getParticlesExplosions().poll();
                particle.setPosition(cell.getX() + Cell.WIDTH / 2f, cell.getY() + Cell.HEIGHT / 2f);
                particle.show();

                // Returned to the queue here, so the next ActivateHorisontal getter call can hand
                // out this instance again.
                GameActions.freeActivateHorisontalAction(this);
                return true;
        }
        return false;
    }
}
