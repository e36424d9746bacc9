/*
 * Looks up UI strings in translations.json for the current language and toggles between "en" and
 * "ru", saving the choice and announcing it with LANG_CHANGED.
 */
package com.renvabex.candy.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;

public class TranslationManager {

    private static TranslationManager instance;

    public static TranslationManager getInstance() {
        if (instance == null) { instance = new TranslationManager(); }
        return instance;
    }

    private JsonValue translations = CandyLand.jsonReader.parse(Gdx.files.internal("translations.json"));
    private String lang = PreferencesManager.getInstance().getCurrentLang();

    private TranslationManager() {}

    public String getStringByKey(String key) {
        // Strings are grouped by language code at the top level, then by key.
        return translations.get(lang).getString(key);
    }

    public void toggleLang() {
        // The stored language, not the field, decides the toggle, and any value other than "en"
        // becomes "en".
        lang = PreferencesManager.getInstance().getCurrentLang();
        if (lang.equals("en")) { lang = "ru"; }
        else { lang = "en"; }
        PreferencesManager.getInstance().setCurrentLang(lang);
        
        EventsManager.getInstance().executeEvent(EventsManager.Event.LANG_CHANGED);
    }

}
