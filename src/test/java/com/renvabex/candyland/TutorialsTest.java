package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** A first launch plays level 1's tutorials, then the player goes to the map and opens level 10. */
@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {
    private static final String TAP = "Label \"Hi! Swap two", MATCH = "Label \"Drag this candy", GOALS = "Label \"Collect the candies",
            BOOSTER = "Label \"Drag the bomb booster", WELL_DONE = "Label \"Well done!";

    @Test
    public void tutorialsEndByATapAMatchOrABoosterAsEachSays() throws Exception {
        Player.openLevels(10);
        Device device = Device.launch();
        device.run(8);

        // Level 1: a tap ends the first; a swap elsewhere than the shown one does not end the
        // second; the shown match does, and the third appears and ends by a tap.
        assertTrue(Player.shows(device, TAP));
        device.tap(320, 900);
        device.run(1);
        assertFalse(Player.shows(device, TAP));
        assertTrue(Player.shows(device, MATCH));
        device.tap(320, 900);
        device.run(1);
        assertTrue(Player.shows(device, MATCH));
        device.drag(357, 591, 283, 591, 0.2f);
        device.run(3);
        assertFalse(Player.shows(device, MATCH));
        assertTrue(Player.shows(device, GOALS));
        device.tap(320, 900);
        device.run(1);
        assertFalse(Player.shows(device, GOALS));

        // Level 10, reached through the pause dialog and the map: its tutorial stays through a
        // tap and ends when the bomb booster is dragged onto the field; the next ends by a tap.
        Player.tapOn(device, "Image level/menuButton");
        device.run(1);
        Player.tapOn(device, "Label \"Map\"");
        device.run(3);
        Player.tapOn(device, "Image dialogCloseButton");
        device.run(2);
        Player.startLevel(device, 10);
        assertTrue(Player.shows(device, BOOSTER));
        device.tap(320, 900);
        device.run(1);
        assertTrue(Player.shows(device, BOOSTER));
        float[] bomb = Player.at(Player.line(device, "Image level/boosterBombIcon"));
        device.drag(bomb[0], bomb[1], 320, 480, 0.5f);
        device.run(1);
        assertFalse(Player.shows(device, BOOSTER));
        device.run(3);
        assertTrue(Player.shows(device, WELL_DONE));
        device.tap(320, 900);
        device.run(1);
        assertFalse(Player.shows(device, WELL_DONE));
    }

}
