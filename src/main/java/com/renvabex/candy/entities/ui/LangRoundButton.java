/*
 * Round button that shows the current language code in upper case. A click toggles the language
 * through TranslationManager, then relabels from the language now stored in preferences.
 */
package com.renvabex.candy.entities.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.UICache;
import com.renvabex.candy.listeners.ButtonClickListener;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.TranslationManager;

public class LangRoundButton extends RoundButton {
    private Label lang;

    public LangRoundButton() {
        setActive(true);
        lang = new Label(PreferencesManager.getInstance().getCurrentLang().toUpperCase(), UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        lang.setWidth(getWidth());
        // Untouchable and as wide as the button, so clicks pass to the button's listener and the
        // code stays centred.
        lang.setTouchable(Touchable.disabled);
        lang.setAlignment(Align.center);
        lang.setFontScale(0.8f);
        lang.setY(20f);
        addActor(lang);
        addListener(new ButtonClickListener() {
            @Override
            public void onClicked(Actor actor) {
                TranslationManager.getInstance().toggleLang();
                // Reads the language back from preferences after the toggle instead of tracking it
                // locally.
                lang.setText(PreferencesManager.getInstance().getCurrentLang().toUpperCase());
            }
        });
    }
}
