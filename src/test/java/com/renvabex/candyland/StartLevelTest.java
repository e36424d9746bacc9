/*
 * Taps a level on the map and then Play, with power preset to 1 and levels 9 and 11 opened. Level
 * 9 starts and leaves power at 1, and level 11 starts and takes the one power. A second try at
 * level 11 shows the refill dialog over the map. The play and backToMap helpers carry each attempt
 * from the map into the level and back again.
 */
package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candyland.Player.line;
import static com.renvabex.candyland.Player.shows;
import static com.renvabex.candyland.Player.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Play costs nothing up to level 10, one power above it, and with no power opens the refill-power dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartLevelTest {
    @Test
    public void playChargesPowerAboveLevelTenAndAsksForRefillWithoutIt() throws Exception {
        Player.preferences().putInt("power", 1).putInt("level009.state", 1).putInt("level011.state", 1).commit();
        Device device = Player.launchAtMap();

        // Level 9 is not above ten, so power should stay at 1.
        play(device, 9);
        line(device, "Label \"Level 009\"");
        assertEquals(1, Player.stored().getInt("power", -1));
        backToMap(device);

        play(device, 11);
        line(device, "Label \"Level 011\"");
        assertEquals(0, Player.stored().getInt("power", -1));
        backToMap(device);

        play(device, 11);
        // The screen is captured first so a failure message shows what was drawn when the dialog
        // appeared.
        String screen = String.join("\n", device.screen());
        line(device, "Dialog RefillPowerDialog");
        assertFalse(screen, shows(device, "Scene LevelScene"));
        line(device, "Scene MapScene");
        // The refused start leaves power at 0 rather than taking it below zero.
        assertEquals(0, Player.stored().getInt("power", -1));
    }

    private static void play(Device device, int level) {
        Player.tapLevel(device, level);
        tapOn(device, "Label \"Play\"");
        device.run(3);
    }

    private static void backToMap(Device device) {
        tapOn(device, "Image level/menuButton");
        device.run(1);
        tapOn(device, "Label \"Map\"");
        device.run(3);
        // Leaving a started level through the pause menu's Map shows the lose dialog; closing it
        // returns each attempt to a bare map, as the last check asserts.
        line(device, "Dialog LevelLoseDialog");
        tapOn(device, "Image dialogCloseButton");
        device.run(1.5f);
        line(device, "Scene MapScene");
        assertFalse(String.join("\n", device.screen()), shows(device, "Dialog"));
    }
}
