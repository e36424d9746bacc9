/*
 * Closes the current dialog after the button's press animation.
 */
package com.renvabex.candy.listeners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renvabex.candy.managers.UIManager;

public class CloseButtonClickListener extends ButtonClickListener {
    @Override
    public void onClicked(Actor actor) {
        UIManager.getInstance().hideDialog();
    }
}
