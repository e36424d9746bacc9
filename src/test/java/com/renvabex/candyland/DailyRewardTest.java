/*
 * Sets the stored last reward date one below today's so the map opens the daily reward dialog. It
 * then checks that Collect pays 10 coins, stores today's date, leaves the collected count at 2,
 * and fires one map bonus event whose y lies near the top of its range. MathUtils.random is
 * replaced only around the tap and restored in finally, so later draws are unaffected.
 */
package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.arguments.GenerateBonusArg;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import static com.renvabex.candyland.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest {
    @Test
    public void theDailyRewardShowsOnceADayAndCollectPaysDayOne() throws Exception {
        Calendar today = new GregorianCalendar();
        // Dates are stored as the year followed by the day of the year padded to three digits, so
        // day 45 becomes the year then 045.
        int date = Integer.parseInt(String.format("%d%03d", today.get(Calendar.YEAR), today.get(Calendar.DAY_OF_YEAR)));
        preferences().putInt("lastRewardDate", date - 1).putInt("coins", 0).commit();
        Device device = launchAtMap();
        line(device, "Dialog RewardDialog");
        line(device, "Label \"10\"");

        List<float[]> bonuses = new ArrayList<>();
        // The listener is registered before Collect so that the bonus event it fires is captured
        // with its x and y.
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.MAP_GENERATE_BONUS,
                (event, arg) -> bonuses.add(new float[] {((GenerateBonusArg) arg).x, ((GenerateBonusArg) arg).y}));
        Random random = MathUtils.random;
        // The bonus position drawn at the top of its range.
        MathUtils.random = new Random() {
            @Override
            public float nextFloat() {
                return 0.999f;
            }
        };
        try {
            tapOn(device, "Label \"Collect\"");
            device.run(0.5f);
        } finally {
            MathUtils.random = random;
        }
        assertEquals(1, bonuses.size());
        float y = bonuses.get(0)[1];
        // The allowed range runs from half of DESIGN_HEIGHT minus 250 to half plus 150; a draw at
        // 0.999 must also land above half plus 100.
        assertTrue("bonus y " + y, y >= CandyLand.DESIGN_HEIGHT / 2f - 250 && y <= CandyLand.DESIGN_HEIGHT / 2f + 150);
        assertTrue("bonus y " + y, y > CandyLand.DESIGN_HEIGHT / 2f + 100);

        device.run(3);
        assertFalse(shows(device, "Dialog RewardDialog"));
        assertEquals(10, stored().getInt("coins", -1));
        assertTrue(shows(device, "Label \"10\""));
        assertEquals(date, stored().getInt("lastRewardDate", 0));
        assertEquals(2, stored().getInt("collectedRewardsCount", 0));
    }
}
