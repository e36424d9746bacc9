/*
 * Turns candies of one type into a given modification, one at a time. Every 0.15 seconds it finds
 * the first qualifying cell, scanning from row 0 and column 0, fires a tesla ray to it from the
 * source cell, modifies its candy and shows an explosion at the source. It stops when no
 * qualifying cell is left or the first one found is the source cell itself.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.renvabex.candy.entities.effects.ParticleExplosion;
import com.renvabex.candy.entities.effects.TeslaRay;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.scenes.LevelScene;

public class ActivateMegaTesla extends Action implements IActivationAction {
    private Field field;
    private Cell cell;
    private Candy.Type type;
    private Candy.Modification modification;
    private float activationTimer;

    public ActivateMegaTesla() {
        field = LevelScene.getInstance().getField();
    }

    public void perform(Cell target, Candy.Type type, Candy.Modification modification) {
        this.cell = target;
        this.type = type;
        this.modification = modification;
        // Starting above 0.15 makes the first act fire at once.
        activationTimer = 1.0f;
    }

    private Cell getTargetCell() {
        for (int row = 0; row < field.getRows(); row++) {
            for (int column = 0; column < field.getColumns(); column++) {
                Cell cell = FieldHelper.getVisibleCell(row, column, field.getCells());
                // Only NORMAL candies qualify, so a candy whose modification has changed is not
                // chosen again.
                if (cell != null && cell.getCandy() != null && cell.getCandy().getType().equals(type) && cell.getCandy().getModification().equals(Candy.Modification.NORMAL)) {
                    return cell;
                }
            }
        }
        return null;
    }

    @Override
    public boolean act(float delta) {
        if (activationTimer >= 0.15f) {
            // The timer restarts on the firing frame; with delta 0.1 it reads 0.1 the next frame
            // and 0.2 the one after, so it fires every second frame.
            activationTimer = 0f;
            Cell tCell = getTargetCell();
            if (tCell == null || tCell.equals(cell)) {
                return true;
            }
            // Ray start and end are both cell positions offset by 36 on each axis; the angle is in
            // degrees from the x axis.
            Vector2 cVector = Vector2.Zero.cpy().set(cell.getX() + 36f, cell.getY() + 36f);
            float distance = cVector.dst(tCell.getX() + 36f, tCell.getY() + 36f);
            float angle = Vector2.Zero.cpy().set(tCell.getX() + 36f, tCell.getY() + 36f).sub(cVector.x, cVector.y).angle();

            TeslaRay raylet = field.getTeslaRays().poll();
            raylet.activate(cVector.x, cVector.y, distance, angle);

            tCell.getCandy().modify(modification);

            ParticleExplosion particle = field.getParticlesExplosions().poll();
            particle.setPosition(cell.getX() + Cell.WIDTH / 2f, cell.getY() + Cell.HEIGHT / 2f);
            particle.show();
        }
        activationTimer += delta;
        return false;
    }
}
