/*
 * Opens the refill dialog for a tapped booster and plays a tap sound. The click target must be a
 * Booster, because clicked casts it without a check. Each of the three booster types maps to its
 * own refill dialog. The ListenPlace value is stored when the listener is created.
 */
package com.renvabex.candy.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renvabex.candy.entities.Booster;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.UIManager;

public class BoosterClickListener extends ClickListener {
    public enum ListenPlace {
        LEVEL_BEGIN_DIALOG,
        LEVEL
    }

    private ListenPlace listenPlace;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // A type not covered by these three cases opens no dialog, but the tap sound still plays.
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
        AudioManager.getInstance().playSound("tap", 0);
    }

    public BoosterClickListener(ListenPlace listenPlace) {
        this.listenPlace = listenPlace;
    }
}
