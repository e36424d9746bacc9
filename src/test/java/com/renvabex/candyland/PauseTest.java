/*
 * Opens level 8 from the map, then the pause dialog through the level's menu button. Each toggle
 * tap is checked in the stored preferences and in the round button behind the icon. Continue
 * closes the dialog and returns to the level. Map leaves the level for the map scene with the lose
 * dialog open and the pause dialog gone. toggleShows has package access and is also used by
 * MainMenuTest.
 */
package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candyland.Player.at;
import static com.renvabex.candyland.Player.line;
import static com.renvabex.candyland.Player.shows;
import static com.renvabex.candyland.Player.tapOn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pause dialog in a level: its toggles, Continue and Map. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    @Test
    public void pauseTogglesContinuesAndGoesToTheMap() throws Exception {
        Player.preferences().putInt("level008.state", 1).commit();
        Device device = Player.launchAtMap();
        Player.tapLevel(device, 8);
        // Play is a label in level 8's begin dialog.
        tapOn(device, "Label \"Play\"");
        device.run(3);
        line(device, "Label \"Level 008\"");

        tapOn(device, "Image level/menuButton");
        device.run(1);
        line(device, "Dialog PauseDialog");
        line(device, "Label \"Pause\"");
        tapOn(device, "Image iconMusic");
        device.run(1);
        // The default of true means only a stored false passes.
        assertFalse(Player.stored().getBoolean("music.active", true));
        assertTrue(toggleShows(device, "iconMusic", "roundButtonDisabled"));
        // Turning music off leaves the sounds button in its normal state.
        assertTrue(toggleShows(device, "iconSounds", "roundButtonNormal"));
        tapOn(device, "Image iconSounds");
        device.run(1);
        assertFalse(Player.stored().getBoolean("sounds.active", true));
        assertTrue(toggleShows(device, "iconSounds", "roundButtonDisabled"));
        // A second tap turns music back on. The default of false below means only a stored true
        // passes.
        tapOn(device, "Image iconMusic");
        device.run(1);
        assertTrue(Player.stored().getBoolean("music.active", false));
        assertTrue(toggleShows(device, "iconMusic", "roundButtonNormal"));

        tapOn(device, "Label \"Continue\"");
        device.run(1);
        // No line starting with "Dialog" may remain after Continue.
        assertFalse(String.join("\n", device.screen()), shows(device, "Dialog"));
        line(device, "Label \"Level 008\"");

        tapOn(device, "Image level/menuButton");
        device.run(1);
        tapOn(device, "Label \"Map\"");
        device.run(3);
        String screen = String.join("\n", device.screen());
        line(device, "Scene MapScene");
        assertFalse(screen, shows(device, "Scene LevelScene"));
        // Leaving a level through Map brings up the lose dialog, with Replay, on the map.
        line(device, "Dialog LevelLoseDialog");
        line(device, "Label \"Replay\"");
        assertFalse(screen, shows(device, "Dialog PauseDialog"));
    }

    /** Whether the round button under the icon shows the given background. */
    static boolean toggleShows(Device device, String icon, String background) {
        float[] centre = at(line(device, "Image " + icon));
        // Matches a background within 10 px on each axis of the icon's centre. With the icon at
        // 100 200, a button at 108 195 counts and one at 111 200 does not. The trailing space
        // keeps longer image names out.
        return device.screen().stream().anyMatch(l -> l.startsWith("Image " + background + " ")
                && Math.abs(at(l)[0] - centre[0]) < 10 && Math.abs(at(l)[1] - centre[1]) < 10);
    }
}
