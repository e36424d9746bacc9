/*
 * Non-interactive image that shows a named face from the cached UI regions at a position given in
 * JSON. It stays hidden until show is called.
 */
package com.renvabex.candy.entities.ui.tutorial;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.managers.ResourcesManager;

public class TutorialAvatar extends Image implements ITutorialElement {

    public TutorialAvatar() {
        setVisible(false);
        setTouchable(Touchable.disabled);
    }

    private void setFace(String face) {
        // Builds the region name by upper-casing the face's first letter and adding the guy
        // prefix, so the face "smile" looks up "guySmile".
        String region = String.format("guy%s%s", face.substring(0, 1).toUpperCase(), face.substring(1));
        setDrawable(ResourcesManager.getInstance().getCachedUIRegion(region));
        // Resizes the actor to the new region's natural size so each face draws unscaled.
        setWidth(getDrawable().getMinWidth());
        setHeight(getDrawable().getMinHeight());
    }

    @Override
    public void show(JsonValue params) {
        setFace(params.getString("face"));
        // The y value is raised by the full TUTORIAL_HEIGHT_MODIFIER, the same shift TutorialText
        // uses.
        setPosition(params.getFloat("x"), params.getFloat("y") + CandyLand.TUTORIAL_HEIGHT_MODIFIER);
        setVisible(true);
    }
    @Override
    public void hide() {
        setVisible(false);
    }
    @Override
    public void reset() {}
}
