/*
 * Listener for the tutorial confirm button. A click only raises UI_TUTORIAL_CONFIRM through
 * EventsManager, so the handlers registered for that event decide the outcome.
 */
package com.renvabex.candy.entities.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renvabex.candy.entities.ui.tutorial.TutorialConfirmButton;
import com.renvabex.candy.managers.EventsManager;

class TutorialConfirmClickListener extends ClickListener {
    final TutorialConfirmButton owner;

    TutorialConfirmClickListener(TutorialConfirmButton owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        EventsManager.getInstance().executeEvent(EventsManager.Event.UI_TUTORIAL_CONFIRM);
    }
}
