/*
 * Stores power one below MAX_POWER with a refill timer three intervals old, then launches at the
 * map. The test then checks that power stops at exactly MAX_POWER, that the stored timer becomes
 * -1, and that the panel shows the maximum and "Full".
 */
package com.renvabex.candyland;

import com.renvabex.candy.CandyLand;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candyland.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PowerTimerRulesTest {
    @Test
    public void refillsStopAtMaxPowerAndFullPowerClearsTheTimer() throws Exception {
        // Three intervals due but only one missing: power tops out at MAX_POWER, the timer is cleared.
        long timer = System.currentTimeMillis() - CandyLand.TIME_TO_POWER_REFILL * 3;
        preferences().putInt("power", CandyLand.MAX_POWER - 1).putLong("powerTimer", timer).commit();
        Device device = launchAtMap();
        device.run(2);
        assertEquals(CandyLand.MAX_POWER, stored().getInt("power", -1));
        // The default of 0 means only a stored -1 passes.
        assertEquals(-1, stored().getLong("powerTimer", 0));
        // The "at 8" prefix matches any x coordinate starting with 8, such as the 86 that
        // PowerTest uses for the power label.
        assertTrue(shows(device, "Label \"" + CandyLand.MAX_POWER + "\" at 8"));
        assertTrue(shows(device, "Label \"Full\" at 171"));
    }
}
