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
public class PowerTest {
    @Test
    public void powerRefillsOverTimeAndIsBoughtWithCoins() throws Exception {
        // 2.5 refill intervals ago with no power: two refills are due, the third half-way.
        long timer = System.currentTimeMillis() - CandyLand.TIME_TO_POWER_REFILL * 5 / 2;
        preferences().putInt("power", 0).putLong("powerTimer", timer).putInt("coins", 100).commit();
        Device device = launchAtMap();
        device.run(3);
        assertEquals(2, stored().getInt("power", -1));
        assertTrue(shows(device, "Label \"2\" at 86"));
        // The timer keeps the half interval already waited: the next refill is 5 minutes away.
        assertTrue(device.screen().stream().anyMatch(l -> l.matches("Label \"0[45]:\\d\\d\" at 171 .*")));

        buy(device, "15");
        assertEquals(3, stored().getInt("power", -1));
        assertEquals(85, stored().getInt("coins", -1));
        assertTrue(shows(device, "Label \"3\" at 86"));
        assertTrue(!shows(device, "Dialog RefillPowerDialog"));

        buy(device, "50");
        assertEquals(8, stored().getInt("power", -1));
        assertEquals(35, stored().getInt("coins", -1));

        // Too few coins for five: the coin shop opens instead, nothing is taken.
        buy(device, "50");
        assertTrue(shows(device, "Dialog RefillCoinsDialog"));
        assertEquals(8, stored().getInt("power", -1));
        assertEquals(35, stored().getInt("coins", -1));
    }

    /** Taps the power panel, then the refill button with the given price. */
    private static void buy(Device device, String price) {
        tapOn(device, "Image power");
        device.run(1);
        line(device, "Dialog RefillPowerDialog");
        tapOn(device, "Label \"" + price + "\"");
        device.run(1.5f);
    }
}
