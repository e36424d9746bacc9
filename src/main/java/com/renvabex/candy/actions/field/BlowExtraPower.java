/*
 * Turns the level's remaining limitation power into bonus activations before the level is
 * completed. LOAD modifies random normal, movable candies and spends power with
 * decreaseLimitationPower. It does this until a quarter of the candies are charged or the power
 * runs out. BLOW then activates every modified candy, and an owned MoveDownCandies refills the
 * field. The loop goes back to LOAD while power remains. Otherwise it calls onLevelComplete once
 * the field is idle.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.scenes.LevelScene;

public class BlowExtraPower extends Action {
    private float chargeTimer;
    private State state;
    private Field field = LevelScene.getInstance().getField();
    private MoveDownCandies moveDownCandiesAction = new MoveDownCandies();

    public BlowExtraPower(){
        state = State.LOAD;
    }

    @Override
    public boolean act(float delta) {
        boolean  levelComplete = false;
        switch (state){

            case LOAD:
                // The timer is checked before delta is added. With delta 0.03 it reads 0, 0.03,
                // 0.06, 0.09 and 0.12, so the fifth call makes the first pick.
                if (chargeTimer>0.1F) {
                    chargeTimer = 0;
                    if (FieldHelper.chargedCandiesPercent() < 0.25F && LevelScene.getInstance().getLimitationPower() > 0) {
                        Cell cell = FieldHelper.getVisibleCell(MathUtils.random(field.getRows()), MathUtils.random(field.getColumns()), field.getCells());
                        // A pick that lands on no usable cell spends no power and is retried on
                        // the next tick.
                        if (cell != null && cell.getCandy() != null && cell.getCandy().isMovable() && cell.getCandy().getModification().equals(Candy.Modification.NORMAL)) {
                            cell.getCandy().modify(Candy.Modification.getModificationByInt(MathUtils.random(1, 3)));
                            LevelScene.getInstance().decreaseLimitationPower(true);
                        }
                    }else state = State.BLOW;
                }
                chargeTimer+= delta;
                break;
            case BLOW:
                for (int row = 0; row < field.getRows(); row++) {
                    for (int column = 0; column < field.getColumns(); column++) {
                        Cell cell = FieldHelper.getVisibleCell(row, column, field.getCells());
                        if (cell != null && cell.getCandy() != null && !cell.getCandy().getModification().equals(Candy.Modification.NORMAL))
                            cell.getCandy().activate();
                    }
                }
                state = State.PERFORM_MOVE_DOWN;
                break;

            case PERFORM_MOVE_DOWN:
                // The refill waits until every activation has finished.
                if (!FieldHelper.isFieldActivating()){
                    // reset also runs MoveDownCandies.restart, which plans the refill. The action
                    // is then driven directly by MOVE_DOWN rather than added to an actor.
                    moveDownCandiesAction.reset();
                    state = State.MOVE_DOWN;
                }
                break;

            case MOVE_DOWN:
                if (moveDownCandiesAction.act(delta)){
                    if (LevelScene.getInstance().getLimitationPower()>0)
                        state = State.LOAD;
                    else state = State.COMPLETE;
                }
                break;

            case COMPLETE:
                if (!FieldHelper.isFieldBusy()) {
                    LevelScene.getInstance().onLevelComplete();
                    levelComplete = true;
                }
                break;
        }
        // True only in the frame the level completion is reported, which ends this action.
        return levelComplete;
    }

    private enum State {
        LOAD, BLOW, PERFORM_MOVE_DOWN, MOVE_DOWN, COMPLETE
    }
}
