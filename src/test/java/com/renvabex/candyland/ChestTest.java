/*
 * Checks the map chest's cycle through its stored last opening time, in epoch seconds: opened
 * three hours ago it shows, tapping it pays 5 coins, hides it and stores the current time, and it
 * reappears only once more than two hours have passed.
 */
package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candyland.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChestTest {
    private static final String CHEST = "Image mapChestClosed";

    @Test
    public void anOpenedChestGivesCoinsAndComesBackAfterTwoHours() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Coins start at 0 so the chest's payout can be checked as an exact 5.
        preferences().putInt("coins", 0).putLong("chest001.lastOpeningTime", now - 3 * 3600).commit();
        Device device = launchAtMap();
        // Opened three hours ago: it is back (reset time two hours); today's reward is already taken.
        assertTrue(shows(device, CHEST));
        assertFalse(shows(device, "Dialog RewardDialog"));

        tapOn(device, CHEST);
        device.run(3);
        assertEquals(5, stored().getInt("coins", -1));
        assertTrue(shows(device, "Label \"5\""));
        assertFalse(shows(device, CHEST));
        assertFalse(shows(device, "Image mapChestOpened"));
        // A 5-second tolerance allows for the clock moving between now and the tap.
        assertEquals(now, stored().getLong("chest001.lastOpeningTime", 0), 5);

        // One hour after opening it stays hidden; past two hours it shows again.
        preferences().putLong("chest001.lastOpeningTime", now - 3600).commit();
        // Eleven seconds of frames follow each rewrite of the time: 3600 s ago keeps the chest
        // hidden, 7210 s ago shows it again.
        device.run(11);
        assertFalse(shows(device, CHEST));
        preferences().putLong("chest001.lastOpeningTime", now - 2 * 3600 - 10).commit();
        device.run(11);
        assertTrue(shows(device, CHEST));
    }
}
