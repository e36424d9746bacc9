/*
 * Decides when to offer the daily reward dialog and looks up reward definitions by day from the
 * "rewards" object in rewards.json.
 */
package com.renvabex.candy.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RewardsManager {

    private static RewardsManager instance;

    private JsonValue rewardsData = CandyLand.jsonReader.parse(Gdx.files.internal("rewards.json")).get("rewards");

    public static RewardsManager getInstance() {
        if (instance == null) { instance = new RewardsManager(); }
        return instance;
    }

    private RewardsManager() {

    }

    public void onScenesShowMap() {
        Date now = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(now);

        // Builds the year followed by the zero-padded day of year, which equals year * 1000 +
        // dayOfYear, so day 45 of year Y reads as Y045. The value grows every day and across a new
        // year, so a plain integer comparison detects a new day.
        int curDate = Integer.parseInt(String.format("%d%03d", calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR)));
        int lastRewardDate = PreferencesManager.getInstance().getLastRewardDate();

        if (lastRewardDate < curDate) {
            UIManager.getInstance().showDialog(UIManager.Dialog.REWARD);
        }
    }

    public JsonValue getDayRewards(int day) {
        String dayKey = String.format("day%02d", day);
        // Day 3 becomes key "day03", and days without their own entry use "default".
        return rewardsData.has(dayKey) ? rewardsData.get(dayKey) : rewardsData.get("default");
    }

}
