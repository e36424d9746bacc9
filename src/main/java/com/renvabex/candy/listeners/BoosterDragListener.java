/*
 * Drives using a booster by dragging it from its icon onto the level field. With zero charges,
 * touchDown opens the refill dialog and refuses the touch. Otherwise it enlarges the icon and lets
 * DragListener track the touch. dragStart picks the marker actor for the booster type, and drag
 * moves it with the finger. dragStop fades the marker out, converts the release point into a field
 * cell, and activates the booster there. After a successful activation it spends one charge and
 * notifies the tutorials. The marker and the scratch vector are instance state shared across these
 * callbacks for one drag.
 */
package com.renvabex.candy.listeners;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.entities.Booster;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.TutorialsManager;
import com.renvabex.candy.managers.UIManager;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candy.scenes.MapScene;

public class BoosterDragListener extends DragListener {
    /**
     * Scratch vector reused by every drag event; localToStageCoordinates fills it and returns it.
     */
    private Vector2 tmpVector = new Vector2();
    /**
     * Set in dragStart; drag and dragStop rely on it, and DragListener only calls them after
     * dragStart has run.
     */
    private Actor cross;
    private int row, column;
    /**
     * Created once and run at the end of the fade, so the marker ends hidden rather than just
     * fully transparent.
     */
    private Runnable hideCrossRunnable = new Runnable() {
        @Override
        public void run() {
            cross.setVisible(false);
        }
    };

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning false means this listener gets no further events for the touch, so no drag
        // starts and the icon is not enlarged.
        if (((Booster) event.getTarget()).getCount() == 0) {
            AudioManager.getInstance().playSound("tap", 0);
            switch (((Booster) event.getTarget()).getType()) {
                case BOMB: {
                    UIManager.getInstance().showDialog(UIManager.Dialog.REFILL_BOOSTER_BOMB);
                    break;
                }
                case MIXER: {
                    UIManager.getInstance().showDialog(UIManager.Dialog.REFILL_BOOSTER_MIXER);
                    break;
                }
                case STORM: {
                    UIManager.getInstance().showDialog(UIManager.Dialog.REFILL_BOOSTER_STORM);
                    break;
                }
            }
            return false;
        } else {
            AudioManager.getInstance().playSound("powerup", 0);
            // The icon grows while held, and touchUp scales it back to 1.
            event.getTarget().addAction(Actions.scaleTo(1.2F, 1.2F, 0.8F, Interpolation.elasticOut));
            return super.touchDown(event, x, y, pointer, button);
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        event.getTarget().addAction(Actions.scaleTo(1, 1, 0.8F, Interpolation.elasticOut));
        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        switch (((Booster) event.getTarget()).getType()) {
            case BOMB: {
                cross = LevelScene.getInstance().getCross();
                break;
            }
            case MIXER: {
                cross = LevelScene.getInstance().getMixerCross();
                break;
            }
            case STORM: {
                cross = LevelScene.getInstance().getStormCross();
                break;
            }
        }
        // Drops the fade-out of the previous dragStop, which would hide the marker mid-drag, and
        // restores full alpha.
        cross.clearActions();
        cross.setVisible(true);
        cross.setColor(Color.WHITE);
        super.dragStart(event, x, y, pointer);
    }

    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        // The storm marker ignores the finger and keeps its corner at the midpoint of the design
        // area. The other markers follow the pointer.
        if (cross.equals(LevelScene.getInstance().getStormCross())) {
            cross.setPosition(CandyLand.DESIGN_WIDTH / 2, CandyLand.DESIGN_HEIGHT / 2);
        } else {
            // Converts from the booster's local space to stage space. Subtracting half the
            // marker's size centres the marker on the finger.
            tmpVector = event.getTarget().localToStageCoordinates(tmpVector.set(x, y));
            cross.setPosition(tmpVector.x - cross.getWidth() / 2, tmpVector.y - cross.getHeight() / 2);
        }
        super.drag(event, x, y, pointer);
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
        // The fade starts whether or not a cell is hit.
        cross.addAction(Actions.sequence(Actions.fadeOut(0.5F), Actions.run(hideCrossRunnable)));

        tmpVector = event.getTarget().localToStageCoordinates(tmpVector.set(x, y));
        // Subtracting the field's position turns the stage point into an offset from the field's
        // corner.
        tmpVector.sub(LevelScene.getInstance().getField().getX(), LevelScene.getInstance().getField().getY());
        // Field-relative position divided by cell size gives the indices; with 60-wide cells, x =
        // 130 gives column 2. Flooring makes x = -30 column -1, off the field.
        row = MathUtils.floor(tmpVector.y / Cell.HEIGHT);
        column = MathUtils.floor(tmpVector.x / Cell.WIDTH);

        // Indices outside this range end the drag without using the booster.
        if (row < 0 || column < 0 || row > LevelScene.getInstance().getField().getRows() || column > LevelScene.getInstance().getField().getColumns()) {
            super.dragStop(event, x, y, pointer);
            return;
        }

        // A null cell or a cell without a candy returns below: no booster is used and the count
        // stays the same.
        Cell cell = FieldHelper.getVisibleCell(row, column, LevelScene.getInstance().getField().getCells());

        if (cell != null && cell.getCandy() != null) {
            switch (((Booster) event.getTarget()).getType()) {
                case BOMB: {
                    LevelScene.getInstance().getField().activateBoosterBomb(cell);
                    break;
                }
                case MIXER: {
                    // The mixer only applies to a normal candy; on any other candy nothing is
                    // used.
                    if (cell.getCandy().getModification().equals(Candy.Modification.NORMAL)) {
                        LevelScene.getInstance().getField().activateBoosterMixer(cell);
                    } else {
                        return;
                    }
                    break;
                }
                case STORM: {
                    LevelScene.getInstance().getField().activateBoosterStorm(cell);
                    break;
                }
            }
            AudioManager.getInstance().playSound("tesla", 0);
            // The charge is spent only on this path, after an activation has run.
            GameManager.getInstance().changeBooster(((Booster) event.getTarget()).getType(), -1);
            TutorialsManager.getInstance().onFieldBoosterActivate(MapScene.getInstance().getMap().getSelectedLevel().getLevelID());
        } else {
            return;
        }

        super.dragStop(event, x, y, pointer);
    }
}
