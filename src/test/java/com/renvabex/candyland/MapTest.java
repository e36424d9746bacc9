/*
 * Stores level 2 as opened, launches at the map and checks which mark image sits under each level
 * number: active for 1 and 2, inactive for 3. Level 1 is active with no stored state. It also
 * checks the coin and power panels. Player.tapLevel scrolls the map until a number lies between y
 * 250 and 750 and taps it. Level 3 opens nothing, and level 2 opens its begin dialog.
 */
package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candyland.Player.at;
import static com.renvabex.candyland.Player.line;
import static com.renvabex.candyland.Player.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A later launch shows the map; an opened level's mark opens its level-begin dialog, a closed one nothing. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Test
    public void openedMarkOpensLevelBeginClosedMarkDoesNothing() throws Exception {
        Player.preferences().putInt("level002.state", 1).commit();
        Device device = Player.launchAtMap();

        line(device, "Scene MapScene");
        assertFalse(shows(device, "Scene LevelScene"));
        assertMark(device, "001", "levelActive");
        assertMark(device, "002", "levelActive");
        assertMark(device, "003", "levelInactive");
        line(device, "Image coinsStatusBackground");
        // These values appear without coins or power being stored.
        line(device, "Label \"50\"");
        line(device, "Image power");
        line(device, "Label \"5\"");
        line(device, "Label \"Full\"");

        Player.tapLevel(device, 3);
        // Tapping a closed level's mark must leave no line starting with "Dialog".
        assertFalse(String.join("\n", device.screen()), shows(device, "Dialog"));

        Player.tapLevel(device, 2);
        String screen = String.join("\n", device.screen());
        line(device, "Dialog LevelBeginDialog");
        line(device, "Label \"Level 002\"");
        line(device, "Image level/candyBlue");
        line(device, "Label \"12\"");
        line(device, "Label \"Boosters\"");
        // Exactly three booster images must be locked.
        assertTrue(screen, device.screen().stream().filter(l -> l.startsWith("Image boosterLock")).count() == 3);
        line(device, "Label \"Play\"");
    }

    /** The mark image drawn where the level's number is. */
    private static void assertMark(Device device, String number, String image) {
        float[] label = at(line(device, "Label \"" + number + "\""));
        // The trailing space matches only this image name and not a longer one that begins with
        // it. A mark counts when it is within 2 px horizontally and 5 px vertically of the label.
        // For a label at 200 400, a mark at 201 404 counts and one at 203 400 does not.
        assertTrue(number + " is " + image, device.screen().stream().anyMatch(l -> l.startsWith("Image " + image + " ")
                && Math.abs(at(l)[0] - label[0]) < 2 && Math.abs(at(l)[1] - label[1]) < 5));
    }
}
