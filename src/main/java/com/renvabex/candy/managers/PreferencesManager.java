/*
 * Wraps the game's platform preferences store with typed getters and setters for progress,
 * currency, boosters, settings, daily rewards, chests and the social sign-in. Each getter falls
 * back to a default, mostly a CandyLand constant, when its key is absent, and every write is
 * followed by a flush, so each change is persisted at once. The power refill timer works with
 * GameManager: changePower calls updatePowerTimer after each change, and GameManager converts the
 * elapsed intervals into power. Per-level keys embed a three-digit zero-padded id, for example
 * level007.state and level007.score for level 7.
 */
package com.renvabex.candy.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.game.map.Level;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * PreferencesManager is based on Gdx.app.getPreferences and designed to make preferences modification
 * convenient.
 * PreferenceManager implements Singleton pattern.
 */
public class PreferencesManager {
    /**
     * Single instance of the class.
     */
    private static PreferencesManager instance;

    /**
     * Instance of Preferences from the current platform.
     */
    private Preferences preferences;

    /**
     * Disables instantiation of the class from the outside.
     * Gets the game's preferences file from the current platform.
     */
    private PreferencesManager() {
        // The name selects the preferences file, so changing it would start every player from the
        // defaults.
        preferences = Gdx.app.getPreferences("com.renvabex.candyland");
    }

    /**
     * Returns single instance of the class.
     *
     * @return the instance of the class.
     */
    public static PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }

        return instance;
    }

    /**
     * Returns the current preferences instance.
     *
     * @return preferences.
     */
    public Preferences getPreferences() {
        return preferences;
    }


    /**
     * powerTimer is -1 when no refill is pending. Below INITIAL_POWER, an unset timer starts now.
     * Once a full interval has passed, the timer moves on by every whole interval that passed, as
     * recalculatePowerTimer turns those into power, so leftover time carries over. For example,
     * with an interval of 600000 ms and 1650000 ms elapsed, the timer becomes now - 450000, and the
     * next refill comes 150000 ms later. At full power the timer is cleared.
     */
    public void updatePowerTimer() {
        if (getPower() < CandyLand.INITIAL_POWER) { //Power is not full
            if (getPreferences().getLong("powerTimer", -1) < 0) { //Timer state is undefined
                getPreferences().putLong("powerTimer", System.currentTimeMillis());
            } else {
                long elapsed = System.currentTimeMillis() - getPreferences().getLong("powerTimer", -1);

                if (elapsed >= CandyLand.TIME_TO_POWER_REFILL) {
                    getPreferences().putLong("powerTimer", getPreferences().getLong("powerTimer", -1) + elapsed - elapsed % CandyLand.TIME_TO_POWER_REFILL);
                }
            }
        } else {
            getPreferences().putLong("powerTimer", -1);
        }

        getPreferences().flush();
    }

    /**
     * -1 when no refill is pending, otherwise a time in epoch milliseconds.
     */
    public long getPowerTimer() {
        return getPreferences().getLong("powerTimer", -1);
    }

    public int getPower() {
        // Absent power reads as INITIAL_POWER, so a new player starts full and updatePowerTimer
        // keeps the timer at -1.
        return getPreferences().getInteger("power", CandyLand.INITIAL_POWER);
    }

    /**
     * Stored as given; the non-negative check is done by GameManager.changePower, not here.
     */
    public void updatePower(int power) {
        getPreferences().putInteger("power", power);
        getPreferences().flush();
    }

    public int getCoins() {
        return getPreferences().getInteger("coins", CandyLand.INITIAL_COINS);
    }

    public void updateCoins(int coins) {
        getPreferences().putInteger("coins", coins);
        getPreferences().flush();
    }

    public int getBombs() {
        return getPreferences().getInteger("bombs", CandyLand.INITIAL_BOMBS);
    }

    public void updateBombs(int bombs) {
        getPreferences().putInteger("bombs", bombs);
        getPreferences().flush();
    }

    public int getMixers() {
        return getPreferences().getInteger("mixers", CandyLand.INITIAL_MIXERS);
    }

    public void updateMixers(int mixers) {
        getPreferences().putInteger("mixers", mixers);
        getPreferences().flush();
    }

    public int getStorms() {
        return getPreferences().getInteger("storms", CandyLand.INITIAL_STORMS);
    }

    public void updateStorms(int storms) {
        getPreferences().putInteger("storms", storms);
        getPreferences().flush();
    }

    /**
     * In debug builds every stored value is wiped first. In all builds the first level is then set
     * to OPENED, which overwrites any other state it had.
     */
    public void updateDefaults() {
        if (CandyLand.DEBUG) {
            getPreferences().clear();
            getPreferences().flush();
        }
        getPreferences().putInteger("level001.state", Level.State.stateToInt(Level.State.OPENED));
        getPreferences().flush();
    }

    /**
     * A level with no stored state reads as 0 before intToState maps it. For example, id 12 reads
     * level012.state.
     */
    public Level.State getLevelState(int id) {
        return Level.State.intToState(getPreferences().getInteger(String.format("level%03d.state", id), 0));
    }

    public int getLastRewardDate() {
        return getPreferences().getInteger("lastRewardDate", 0);
    }

    /**
     * Starts at 1 before any reward is collected.
     */
    public int getRewardDay() {
        return getPreferences().getInteger("collectedRewardsCount", 1);
    }

    public void collectReward() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        // Year followed by a three-digit day of year, so day 36 of year Y gives the integer Y036,
        // and later days compare larger, including across years.
        int currentDate = Integer.parseInt(String.format("%d%03d", calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR)));

        // lastRewardDate only moves forward, while the day counter grows on every call, even on
        // two calls made on the same day.
        if (getLastRewardDate() < currentDate) {
            getPreferences().putInteger("lastRewardDate", currentDate);
        }

        getPreferences().putInteger("collectedRewardsCount", getRewardDay() + 1);
        getPreferences().flush();
    }

    /**
     * 0 for a chest never opened. Values are in seconds, so compare them against currentTimeMillis
     * divided by 1000.
     */
    public long getChestOpeningTime(int chestID) {
        return getPreferences().getLong(String.format("chest%03d.lastOpeningTime", chestID), 0);
    }

    public void updateChestOpeningTime(int chestID) {
        // Stored in seconds, unlike the millisecond power timer.
        long timestamp = System.currentTimeMillis() / 1000;
        getPreferences().putLong(String.format("chest%03d.lastOpeningTime", chestID), timestamp);
        getPreferences().flush();
    }

    /**
     * Keeps only the best score: an equal or lower score writes nothing and skips the flush.
     */
    public void updateLevelTopScore(int levelID, int score) {
        int currentTopScore = getPreferences().getInteger(String.format("level%03d.score", levelID), 0);

        if (currentTopScore < score) {
            getPreferences().putInteger(String.format("level%03d.score", levelID), score);
            getPreferences().flush();
        }
    }

    public int getLevelTopScore(int levelID) {
        return getPreferences().getInteger(String.format("level%03d.score", levelID), 0);
    }

    public int getLevelLosses(int levelID) {
        return getPreferences().getInteger(String.format("level%03d.losses", levelID), 0);
    }

    /**
     * Adds one to the per-level loss count, which starts at 0.
     */
    public void increaseLevelLosses(int levelID) {
        getPreferences().putInteger(String.format("level%03d.losses", levelID), getLevelLosses(levelID) + 1);
        getPreferences().flush();
    }

    /**
     * Reading the flag also clears it, so only the first call on a fresh preferences file returns
     * true. Debug builds always get false and leave the flag untouched.
     */
    public boolean isFirstRun() {
        boolean result;
        if (CandyLand.DEBUG) {
            result = false;
        } else {
            result = getPreferences().getBoolean("first_run", true);
            getPreferences().putBoolean("first_run", false);
            getPreferences().flush();
        }

        return result;
    }

    public boolean isMusicActive() {
        return getPreferences().getBoolean("music.active", true);
    }

    public void toggleMusicActive() {
        // The toggle reads with the same default of true, so the first toggle turns music off.
        getPreferences().putBoolean("music.active", !getPreferences().getBoolean("music.active", true));
        getPreferences().flush();
    }

    public boolean isSoundsActive() {
        return getPreferences().getBoolean("sounds.active", true);
    }

    public void toggleSoundsActive() {
        getPreferences().putBoolean("sounds.active", !getPreferences().getBoolean("sounds.active", true));
        getPreferences().flush();
    }

    public String getCurrentLang() {
        // The system language is used only when it is ru or en, otherwise en; a stored lang always
        // takes precedence.
        String defaultLanguage = Locale.getDefault().getLanguage().toLowerCase();
        if (!defaultLanguage.equals("ru") && !defaultLanguage.equals("en")) {
            defaultLanguage = "en";
        }

        return getPreferences().getString("lang", defaultLanguage);
    }

    public void setCurrentLang(String lang) {
        getPreferences().putString("lang", lang);
        getPreferences().flush();
    }

    public boolean isFacebookRewarded() {
        return getPreferences().getBoolean("facebook.rewarded", false);
    }

    public void updateFacebookRewardState() {
        getPreferences().putBoolean("facebook.rewarded", true);
        getPreferences().flush();
    }


    public void updateFacebookUserData(String uid, String nick) {
        getPreferences().putString("facebook.uid", uid);
        getPreferences().putString("facebook.nick", nick);
        getPreferences().flush();
    }

    /**
     * True once updateFacebookUserData has stored a non-empty id.
     */
    public boolean isFacebookSigned() {
        return !getPreferences().getString("facebook.uid").isEmpty();
    }

    public int getRateLevel() {
        return getPreferences().getInteger("rate.level", 15);
    }

    public void setRateLevel(int level) {
        getPreferences().putInteger("rate.level", level);
        getPreferences().flush();
    }
}
