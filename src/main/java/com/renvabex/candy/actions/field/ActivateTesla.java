package com.renvabex.candy.actions.field;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.entities.effects.ParticleExplosion;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.scenes.LevelScene;

/**
 * Fires a ray every 0.15 s from the source cell to the first visible candy of the given type and
 * activates that candy, until none is found.
 */
public class ActivateTesla extends Action implements IActivationAction {
    private Field field  = LevelScene.getInstance().getField();
    private float activationTimer;
    private Cell cell;
    private Candy.Type type;

    /**
     * The timer starts at 1 so the first ray fires on the first act call, not after 0.15 s.
     */
    public void perform (Cell cell, Candy.Type type){
        this.cell = cell;
        this.type = type;
        this.activationTimer = 1;
    }

    /**
     * Scans row 0 first, column 0 first, skipping the source cell, so repeated calls return the
     * same cell until its candy no longer has the type.
     */
    private Cell getTargetCell (){
        for (int row = 0; row < field.getRows(); row++) {
            for (int column = 0; column < field.getColumns(); column++) {
                Cell visibleCell = FieldHelper.getVisibleCell(row, column, field.getCells());
                if (visibleCell != null && visibleCell != cell && visibleCell.getCandy() != null)
                    if (visibleCell.getCandy().getType().equals(type))
                        return visibleCell;
            }
        }
        return null;
    }

    @Override
    public boolean act(float delta) {
        if (activationTimer >= 0.15F) {
            activationTimer = 0;
            //find the next cell holding a candy of the target type
            Cell tCell = getTargetCell();
            // The source cell is never a target, so the action ends once no other cell holds the
            // type. It goes back to its pool before returning, so none of its fields may be used
            // afterwards.
            if (tCell == null) {
                GameActions.freeActivateTeslaAction(this);
                return true;
            }
            Vector2 cVector = Vector2.Zero.cpy().set(cell.getX() + 36F, cell.getY() + 36F);
            float distance = cVector.dst(tCell.getX() + 36F, tCell.getY() + 36F);
            // Vector2.angle() gives degrees counterclockwise from the x axis, here the direction
            // from source to target.
            float angle = Vector2.Zero.cpy().set(tCell.getX() + 36F, tCell.getY() + 36F).sub(cVector.x, cVector.y).angle();
            field.getTeslaRays().poll().activate(cVector.x, cVector.y, distance, angle);
            tCell.getCandy().activate();
            AudioManager.getInstance().playSound("tesla", 0);

            // The burst is shown at the source cell, not at the target.
            ParticleExplosion particle = field.getParticlesExplosions().poll();
            particle.setPosition(cell.getX()+Cell.WIDTH/2, cell.getY()+Cell.HEIGHT/2);
            particle.show();
        }
        activationTimer+= delta;
        return false;
    }
}
