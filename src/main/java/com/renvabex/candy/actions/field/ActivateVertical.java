/*
 * Clears one column in three states driven by act. It first marks busy every visible cell in the
 * column that holds a candy, then waits until the summed frame time reaches the delay passed to
 * perform, and then fires laser rays up and down and activates the busy candies. Each state takes
 * at least one frame, so a zero delay finishes on the third act call. Before returning true it
 * passes itself to GameActions.freeActivateVerticalAction, so none of its fields may be used
 * afterwards.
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

public class ActivateVertical extends Action implements IActivationAction {
    /**
     * Read once when the action is constructed, so it keeps the field that was current at that
     * moment.
     */
    private Field field  = LevelScene.getInstance().getField();
    private State state;
    private Cell cell;
    private  float delay;
    private float timer;

    public void perform (Cell cell, float delay){
        this.cell = cell;
        state = State.PERFORM;
        this.delay = delay;
        this.timer = 0;
    }

    @Override
    public boolean act(float delta) {
        switch (state){
            case PERFORM:
                for (int row = 0; row < field.getRows(); row++) {
                    Cell tCell = FieldHelper.getVisibleCell(row, cell.getColumn(), field.getCells());
                    if (tCell != null && tCell.getCandy() != null && !tCell.isBusy())
                        tCell.setBusy(true);
                }
                state = State.WAIT;
                break;
            // The timer starts at zero in perform; with delay 0 the first WAIT frame already
            // switches to EXECUTE.
            case WAIT:
                timer+= delta;
                if (timer >= delay)
                    state = State.EXECUTE;
                break;
            case EXECUTE:
                LaserRay ray = field.getLaserRays().poll();
                ray.activate(cell.getX()+cell.getWidth()/2, cell.getY()+cell.getHeight()/2, 90);

                ray = field.getLaserRays().poll();
                ray.activate(cell.getX()+cell.getWidth()/2, cell.getY()+cell.getHeight()/2, 270);

                // Every busy candy in the column is activated, which includes cells that were
                // already busy before PERFORM as well as those it marked.
                for (int row = 0; row < field.getRows(); row++) {
                    Cell tCell = FieldHelper.getVisibleCell(row, cell.getColumn(), field.getCells());
                    if (tCell != null && tCell.getCandy() != null && tCell.isBusy())
                        tCell.getCandy().activate();
                }

                ParticleExplosion particle = field.getParticlesExplosions().poll();
                particle.setPosition(cell.getX()+Cell.WIDTH/2, cell.getY()+Cell.HEIGHT/2);
                particle.show();

                GameActions.freeActivateVerticalAction(this);
                return true;
        }
        return false;
    }

    private enum State {
        PERFORM, WAIT, EXECUTE
    }
}
