/*
 * Presses the back key on the map, on the rate dialog, on the level-begin dialog and inside a
 * running level, and after each press checks which dialog, if any, the screen lists. The stored
 * preferences open levels 8 and 9 and set the rate dialog to appear when level 8 is tapped.
 */
package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candyland.Player.line;
import static com.renvabex.candyland.Player.shows;
import static com.renvabex.candyland.Player.tapOn;
import static org.junit.Assert.assertFalse;

/** The back key closes the top dialog but not the rate dialog (the reward dialog: see the report); in a level it opens pause. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    @Test
    public void backClosesSkippableDialogsAndPausesALevel() throws Exception {
        Player.preferences().putInt("level008.state", 1).putInt("level009.state", 1)
                .putInt("rate.level", 8).commit();
        Device device = Player.launchAtMap();

        back(device);
        noDialog(device);
        line(device, "Scene MapScene");
        // With no dialog on the map, back must not close the activity.
        assertFalse(device.activity.isFinishing());

        Player.tapLevel(device, 8);
        line(device, "Dialog RateDialog");
        // The rate dialog ignores back, so only Later dismisses it.
        back(device);
        line(device, "Dialog RateDialog");
        tapOn(device, "Label \"Later\"");
        device.run(1);

        Player.tapLevel(device, 9);
        line(device, "Dialog LevelBeginDialog");
        back(device);
        noDialog(device);

        Player.tapLevel(device, 9);
        tapOn(device, "Label \"Play\"");
        device.run(3);
        line(device, "Label \"Level 009\"");
        // Inside a level the first back opens pause and the second closes it, leaving the level on
        // screen.
        back(device);
        line(device, "Dialog PauseDialog");
        back(device);
        noDialog(device);
        line(device, "Label \"Level 009\"");
    }

    /**
     * Each press is followed by one second of frames so the next check reads the screen after the
     * press has taken effect.
     */
    private static void back(Device device) {
        device.back();
        device.run(1);
    }

    private static void noDialog(Device device) {
        assertFalse(String.join("\n", device.screen()), shows(device, "Dialog"));
    }
}
