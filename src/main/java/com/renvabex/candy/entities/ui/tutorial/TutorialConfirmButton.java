/*
 * Builds a "Continue" button centred at the bottom of the design area. A click anywhere on the
 * group fires the UI_TUTORIAL_CONFIRM event through EventsManager. The button starts hidden, so
 * other code has to make it visible. Its size comes from the background image, and the label is
 * stretched over that same area so the centred text lines up with the button.
 */
package com.renvabex.candy.entities.ui.tutorial;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.managers.EventsManager;

public class TutorialConfirmButton extends Group {

    public TutorialConfirmButton() {

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().executeEvent(EventsManager.Event.UI_TUTORIAL_CONFIRM);
            }
        });

        Image tutorialConfirmButtonBackground = new Image(UICache.getInstance().getDialogButtonDrawable());
        addActor(tutorialConfirmButtonBackground);
        setSize(tutorialConfirmButtonBackground.getWidth(), tutorialConfirmButtonBackground.getHeight());
        // The origin is set to the centre so any later scale or rotation pivots around the middle
        // of the button.
        setOrigin(getWidth() / 2, getHeight() / 2);

        Label tutorialConfirmButtonLabel = new Label("Continue", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        tutorialConfirmButtonLabel.setFontScale(0.6f);
        tutorialConfirmButtonLabel.setSize(getWidth(), getHeight());
        tutorialConfirmButtonLabel.setAlignment(Align.center);
        // Lifts the text 5 units above the true centre of the background.
        tutorialConfirmButtonLabel.setPosition(0, 5);
        addActor(tutorialConfirmButtonLabel);

        // Centres the button horizontally at x = DESIGN_WIDTH/2 - width/2 and puts it at the
        // bottom edge, y 0.
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, 0);
        setVisible(false);
    }
}
