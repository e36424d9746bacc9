/*
 * Opens levels 1 to 11 with two stored losses and a best score of 900, then starts level 11 from
 * the map and lets its time run out. It closes the dialog that follows and checks the lose dialog,
 * its score text, the loss count raised to 3 and level 12 still unopened. Replay then leads back
 * to level 11's begin dialog.
 */
package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoseTest {
    @Test
    public void closingTheExtraDialogLosesCountsTheLossAndReplayOpensTheLevelAgain() throws Exception {
        Player.openLevels(11);
        Player.preferences().putInt("level011.losses", 2).putInt("level011.score", 900).commit();
        Device device = Player.launchAtMap();
        Player.startLevel(device, 11); // 60 s for a score of 5000
        // Running one past the time limit makes sure time is up before the close button is tapped.
        device.run(61);
        Player.tapOn(device, "Image dialogCloseButton");
        device.run(3);

        assertTrue(device.screen().toString(), Player.shows(device, "Dialog LevelLoseDialog"));
        assertFalse(Player.shows(device, "Dialog ExtraMovesDialog"));
        Player.line(device, "Image guyUpset");
        // A score of 0 does not beat the stored 900, so Best stays 900.
        Player.line(device, "Label \"Score: 0\\nBest: 900\"");
        assertEquals(3, Player.stored().getInt("level011.losses", 0));
        // Level 12 keeps its unset state of 0, unlike the value 1 that openLevels writes for
        // opened levels.
        assertEquals(0, Player.stored().getInt("level012.state", 0));

        Player.tapOn(device, "Label \"Replay\"");
        device.run(2);
        assertFalse(Player.shows(device, "Dialog LevelLoseDialog"));
        assertTrue(Player.shows(device, "Dialog LevelBeginDialog"));
        Player.line(device, "Label \"Level 011\"");
    }
}
