/*
 * Pointing-hand indicator that appears at a point given in JSON and can loop a move toward a
 * target to show a gesture. show calls reset before placing the hand, which clears earlier actions
 * so repeated shows never stack animation loops.
 */
package com.renvabex.candy.entities.ui.tutorial;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.managers.ResourcesManager;

public class TutorialHand extends Group implements ITutorialElement {

    public TutorialHand() {
        Image view = new Image(ResourcesManager.getInstance().getCachedUIRegion("tutorialHand"));
        // Places the image 10 units right of the group's origin, with its top edge 10 units above
        // the origin, so the hand hangs below the given point.
        view.setPosition(10, -view.getHeight() + 10);
        addActor(view);
        setTouchable(Touchable.disabled);
        setVisible(false);
    }
    @Override
    public void show(JsonValue params) {
        reset();
        setVisible(true);
        setPosition(params.getFloat("x"), params.getFloat("y") + CandyLand.TUTORIAL_HEIGHT_MODIFIER / 2);
        if(params.getBoolean("animate")) loopMoveTo(params.getFloat("tX"), params.getFloat("tY") + CandyLand.TUTORIAL_HEIGHT_MODIFIER / 2);
    }
    @Override
    public void hide() {
        setVisible(false);
    }
    @Override
    public void reset() {
        getActions().clear();
    }

    public void loopMoveTo(float x, float y) {
        // Each cycle repeats forever: jump back to the position held when this is called, wait
        // 0.5s, glide to (x, y) over 1s with exp5 easing, then wait 0.5s. This is why show sets
        // the position before calling it.
        addAction(Actions.repeat(-1, Actions.sequence(
                Actions.moveTo(getX(), getY()),
                Actions.delay(0.5f),
                Actions.moveTo(x, y, 1, Interpolation.exp5),
                Actions.delay(0.5f)
        )));
    }
}
