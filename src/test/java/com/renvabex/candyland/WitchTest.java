/*
 * Launches at the map and follows the witch image. It must start at or left of x 0 and later reach
 * beyond x 320, half of the 640-pixel screen width.
 */
package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candyland.Player.*;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WitchTest {
    private static final String WITCH = "Image level/halloweenWitch";

    @Test
    public void theWitchCrossesTheMap() throws Exception {
        Device device = launchAtMap();
        assertTrue(at(line(device, WITCH))[0] <= 0);

        // She waits 60 to 90 s at the left edge, then flies across in 4 s.
        float farthest = 0;
        // At most 200 half-second steps, 100 s of game time, which covers the longest 90 s wait
        // plus the 4 s flight.
        for (int step = 0; step < 200 && farthest <= 320; step++) {
            device.run(0.5f);
            if (shows(device, WITCH)) farthest = Math.max(farthest, at(line(device, WITCH))[0]);
        }
        assertTrue("the witch did not cross: " + farthest, farthest > 320);
    }
}
