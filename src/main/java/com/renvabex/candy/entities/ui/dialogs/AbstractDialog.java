/*
 * Base for dialogs that slide in from above the screen and back out, pausing the current scene
 * while one is open. show turns off the active scene and moves the dialog up to y 1200. It then
 * lets the subclass fill itself through onShow and slides it down with a squash-and-settle. hide
 * disables touch, runs onHide, squashes the dialog and slides it back up. Only when that animation
 * ends does it hide the dialog, call onHideComplete and turn the scene back on if no dialog is
 * still shown.
 */
package com.renvabex.candy.entities.ui.dialogs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.ScenesManager;
import com.renvabex.candy.managers.UIManager;

public abstract class AbstractDialog extends Group {

    /**
     * Y position above the visible area, where the show slide starts and the hide slide ends.
     */
    private float FAR_FAR_AWAY = 1200;


    abstract public void onShow();


    public void onHide() {
    }

    public void onHideComplete() {
    }

    public void show() {
        AudioManager.getInstance().playSound("dialog_show", 0f);
        if(ScenesManager.getInstance().getCurrentScene()!=null && ScenesManager.getInstance().getCurrentScene().isActive()) {
            ScenesManager.getInstance().getCurrentScene().setActive(false);
        }
        setVisible(true);

        setTouchable(Touchable.enabled);
        // Dropping pending actions stops a hide that is still running, so its final callback
        // cannot make the dialog invisible after it has been shown again.
        clearActions();
        setY(FAR_FAR_AWAY);

        // Subclasses may resize here. The slide aims the dialog's vertical centre, so a height set
        // now or during the slide still ends centred.
        onShow();

        // Align.left keeps the given x and lines up the vertical centre with the target. For
        // example, a 440-high dialog with delta 0 ends with its bottom at REAL_HEIGHT / 2 - 220.
        addAction(sequence(
                moveToAligned(getX(), CandyLand.REAL_HEIGHT / 2 + getDeltaY(), Align.left, 0.3f, Interpolation.pow2In),
                scaleTo(1.1f, 0.9f, .1f),
                scaleTo(1, 1, .1f)
        ));
    }

    public void hide() {
        setTouchable(Touchable.disabled);
        clearActions();
        onHide();
        addAction(sequence(
                scaleTo(1.1f, 0.9f, .1f),
                parallel(
                        scaleTo(1, 1, .1f),
                        moveTo(getX(), FAR_FAR_AWAY, 0.3f)
                ),
                run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                        onHideComplete();
                        // The isDialogShown check keeps the scene paused while the UI manager
                        // still reports a dialog as shown, so only the last dialog to close turns
                        // the scene back on.
                        if(!UIManager.getInstance().isDialogShown() && ScenesManager.getInstance().getCurrentScene()!=null  && !ScenesManager.getInstance().getCurrentScene().isActive()) {
                            ScenesManager.getInstance().getCurrentScene().setActive(true);
                        }
                    }
                })
        ));
    }

    /**
     * Offset added to the vertical target of the show slide; subclasses return a value here to
     * place the dialog above or below the centre.
     */
    public float getDeltaY() {
        return 0;
    }
}
