/*
 * Keeps a stack of open dialogs so that only the top one is shown, along with a dimming overlay
 * and a stats panel that slides in and out. Each dialog's view is registered once and looked up by
 * the enum id. showDialog pushes onto the stack and hideDialog pops from it; each hides or
 * re-shows the view underneath, and each asks the stats panel to refresh through the events
 * manager. setUiHover, setStatsView and registerDialogView must run before any show or hide call.
 */
package com.renvabex.candy.managers;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renvabex.candy.entities.ui.dialogs.AbstractDialog;
import com.renvabex.candy.scenes.LevelScene;

import java.util.Stack;

public class UIManager {

	/**
	 * Each id equals the constant's position, 0 to 13, and is used as the index into dialogsViews,
	 * so a new constant needs the next id.
	 */
	public enum Dialog {
	    REFILL_COINS(0),
	    REFILL_POWER(1),
	    REFILL_BOOSTER_BOMB(2),
	    REFILL_BOOSTER_MIXER(3),
	    REFILL_BOOSTER_STORM(4),
	    LEVEL_BEGIN(5),
	    LEVEL_WIN(6),
	    LEVEL_LOSE(7),
	    EXTRA_MOVES(8),
	    PAUSE(9),
	    REWARD(10),
	    NOTIFICATION(11),
        RATE(12),
	    CONNECTION_REQUIRED(13);

	    private int id;

	    Dialog(int id) {
	        this.id = id;
        }

        public int getId() {
            return id;
        }
    }

	private static UIManager instance;
	
	private Group statsView;
	private Image uiHover;
	private AbstractDialog[] dialogsViews;
	
	private Stack<Dialog> dialogsStack = new Stack<>();		
	
	/**
	 * Created on first call, without synchronization.
	 */
	public static UIManager getInstance() {
		if (instance == null) {
			instance = new UIManager();
		}
		
		return instance;
	}
	
	private UIManager() {		
		
	}
		
	public void setUiHover(Image uiObject) {
		this.uiHover = uiObject;
	}
	
	public void setStatsView(Group view) {
		this.statsView = view;
	}	
	
	/**
	 * Slides the panel 300 units up over 0.5 s, but only while the level scene is visible; running
	 * actions are cleared first so two slides never compete.
	 */
	public void hideStats() {
        if (LevelScene.getInstance().isVisible()) {
            statsView.clearActions();
            statsView.addAction(Actions.moveTo(0, 300.0f, 0.5f));
        }
	}
	
	/**
	 * Only slides back when the panel sits above y = 0, so calling it while the panel is already
	 * in place starts nothing.
	 */
	public void showStats() {
		if (statsView.getY() > 0) {
            statsView.clearActions();
    		statsView.addAction(Actions.moveTo(0, 0, 0.5f));    		
    	}
	}
	
    /**
     * The array is sized from the enum count on the first registration; registering the same
     * dialog again replaces its view.
     */
    public void registerDialogView(Dialog dialog, AbstractDialog view) {
		if (dialogsViews == null) {
			dialogsViews = new AbstractDialog[Dialog.values().length];
		}
		
		dialogsViews[dialog.getId()] = view;
	}
	
	public AbstractDialog showDialog(Dialog dialog) {
		uiHover.setVisible(true);
		
		Dialog currentDialog = null;
		
		if (!dialogsStack.empty()) {
			currentDialog = dialogsStack.peek();
		}
		
		if (currentDialog != null) {
			// Showing the dialog that is already on top does nothing except return its view.
			if (currentDialog.equals(dialog)) {
				return dialogsViews[dialog.getId()];
			} else {
				dialogsViews[currentDialog.getId()].hide();
			}
		}
		
		// move the dialog to the top of the stack if it is already there
		int dialogIndex = dialogsStack.indexOf(dialog);
		// For example, with the stack [PAUSE, REWARD], showing PAUSE hides REWARD, removes PAUSE
		// from index 0 and pushes it, giving [REWARD, PAUSE].
		if (dialogIndex >= 0) {
			dialogsStack.remove(dialogIndex);
		}
		
		dialogsStack.push(dialog);		
		
		dialogsViews[dialog.getId()].show();
		
		EventsManager.getInstance().executeEvent(EventsManager.Event.UI_UPDATE_STATS_PANEL);
		
		return dialogsViews[dialog.getId()];
	}
	
	public void hideDialog() {
		if (!dialogsStack.empty()) {
			Dialog dialogToClose = dialogsStack.pop();
            dialogsViews[dialogToClose.getId()].hide();


            // The dialog underneath is shown again, and the overlay stays until the stack is
            // empty.
            if (!dialogsStack.empty()) {
                dialogsViews[dialogsStack.peek().getId()].show();
			} else {
				uiHover.setVisible(false);
			}
		}		
		
		// This fires even when the stack was already empty.
		EventsManager.getInstance().executeEvent(EventsManager.Event.UI_UPDATE_STATS_PANEL);
	}

	/**
	 * Peeks without checking, so it throws EmptyStackException when no dialog is shown; REWARD or
	 * RATE on top gives false.
	 */
	public boolean isDialogCanBeSkipped() {
		return
				(dialogsStack.peek().getId() != Dialog.REWARD.getId()) &&
				(dialogsStack.peek().getId() != Dialog.RATE.getId())
				;

	}

	public boolean isDialogShown() {
		return !dialogsStack.empty();
	}
}
