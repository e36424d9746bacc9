/*
 * Drives the rate dialog from the map on Robolectric. Stored preferences set the rate level to 11
 * and open levels 11 and 26. Tapping level 11 shows the rate dialog, and Later closes it and
 * starts no activity. Level 11 then shows its ordinary begin dialog. Tapping level 26 shows the
 * rate dialog again, and Rate starts a view intent for a store address.
 */
package com.renvabex.candyland;

import android.content.Intent;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candyland.Player.line;
import static com.renvabex.candyland.Player.shows;
import static com.renvabex.candyland.Player.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rate dialog at its level: Later moves it 15 levels on, Rate opens the store page. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    @Test
    public void laterMovesTheRateLevelAndRateOpensTheStore() throws Exception {
        // Preferences are committed before launch so the game reads them when it starts; Later
        // should store 11 + 15 = 26.
        Player.preferences().putInt("rate.level", 11).putInt("level011.state", 1).putInt("level026.state", 1).commit();
        Device device = Player.launchAtMap();

        Player.tapLevel(device, 11);
        line(device, "Dialog RateDialog");
        tapOn(device, "Label \"Later\"");
        // A second of game time lets the dialog close before the screen is listed and checked for
        // any Dialog line.
        device.run(1);
        assertFalse(String.join("\n", device.screen()), shows(device, "Dialog"));
        assertEquals(26, Player.stored().getInt("rate.level", -1));
        // Later must start no activity; the started intent is only examined after Rate.
        assertNull(shadowOf(device.activity).getNextStartedActivity());

        // With the rate level now 26, level 11 opens its begin dialog instead, which is closed so
        // the map takes the next tap.
        Player.tapLevel(device, 11);
        line(device, "Dialog LevelBeginDialog");
        tapOn(device, "Image dialogCloseButton");
        device.run(1);

        Player.tapLevel(device, 26);
        line(device, "Dialog RateDialog");
        tapOn(device, "Label \"Rate\"");
        device.run(1);
        assertFalse(String.join("\n", device.screen()), shows(device, "Dialog"));
        // Rate sets the stored rate level to 0, where Later had moved it to 26.
        assertEquals(0, Player.stored().getInt("rate.level", -1));
        Intent store = shadowOf(device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", store.getDataString());
    }
}
