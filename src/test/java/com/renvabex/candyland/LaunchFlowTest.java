/*
 * Launches with empty preferences and checks the loading scene and its logos, then the level that
 * follows. Every check goes through Player.line or Player.shows, which compare the start of each
 * screen line such as "Image name at x y size WxH"; Player.line fails the test when nothing
 * matches. After the loading scene, the test checks that the game went to level 1 rather than the
 * map, that its field has one candy per cell, and that first_run is stored as spent.
 */
package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candyland.Player.line;
import static com.renvabex.candyland.Player.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A first launch: the loading scene with its logos, then straight into level 1 (a later launch's map: MapTest). */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    @Test
    public void firstLaunchLoadsThenOpensLevelOne() throws Exception {
        Device device = Device.launch();
        // One frame is enough for the loading scene to be listed on the screen.
        device.frame();
        assertTrue(shows(device, "Scene LoadingScene"));
        // Both logos are expected centred on the same point, 320 480.
        line(device, "Image graphics/logoBackground.png at 320 480 size 640x960");
        line(device, "Image graphics/logo.png at 320 480 size 400x200");

        device.run(4);
        // The joined screen is the failure message, so a failed check prints everything drawn.
        String screen = String.join("\n", device.screen());
        assertFalse(screen, shows(device, "Scene LoadingScene"));
        assertFalse(screen, shows(device, "Scene MapScene"));
        line(device, "Scene LevelScene");
        line(device, "Image level/matchTopBackground");
        line(device, "Label \"Level 001\"");
        line(device, "Image level/menuButton");
        // Cells and candies are counted by regex. A candy only counts at 70x70, so 9 cells with 8
        // full-size candies fails the equality below.
        long cells = device.screen().stream().filter(l -> l.matches("Image level/cell(Odd|Even) .*")).count();
        long candies = device.screen().stream().filter(l -> l.matches("Image level/candy(Red|Orange|Yellow|Green|Blue|Purple) at .* size 70x70")).count();
        assertTrue(screen, cells >= 9);
        assertEquals(screen, cells, candies);
        line(device, "Label \"Hi! Swap two neighbouring candies");
        // The default of true makes a missing key fail; only a stored false passes.
        assertFalse("the first run is spent", Player.stored().getBoolean("first_run", true));
    }
}
