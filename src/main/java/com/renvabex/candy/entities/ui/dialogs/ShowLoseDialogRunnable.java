/*
 * Runnable whose run asks the UI manager to show the LEVEL_LOSE dialog.
 */
package com.renvabex.candy.entities.ui.dialogs;

import com.renvabex.candy.managers.UIManager;

class ShowLoseDialogRunnable
        implements Runnable {

    ShowLoseDialogRunnable() {
    }

    public void run() {
        UIManager.getInstance().showDialog(UIManager.Dialog.LEVEL_LOSE);
    }
}
