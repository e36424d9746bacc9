/*
 * Wrapping label that shows a translated string chosen by key. Its position, width and font scale
 * come from JSON, and it never takes touches.
 */
package com.renvabex.candy.entities.ui.tutorial;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.managers.TranslationManager;

public class TutorialText extends Label implements ITutorialElement {

    public TutorialText() {
        super("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        setVisible(false);
        setTouchable(Touchable.disabled);
    }

    @Override
    public void show(JsonValue params) {
        // Raised by the full TUTORIAL_HEIGHT_MODIFIER, like the avatar, while the hand is raised
        // by only half of it.
        setPosition(params.getFloat("x"), params.getFloat("y") + CandyLand.TUTORIAL_HEIGHT_MODIFIER);
        setText(TranslationManager.getInstance().getStringByKey(params.getString("key")));
        setWidth(params.getFloat("width"));
        // Wrapping breaks lines at the width set just above.
        setWrap(true);
        setFontScale(params.getFloat("scale"));
        setVisible(true);
    }
    @Override
    public void hide() {
        setVisible(false);
    }
    @Override
    public void reset() {}
}
