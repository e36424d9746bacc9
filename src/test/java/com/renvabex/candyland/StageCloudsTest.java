/*
 * Checks that winning level 10 and closing its win dialog removes the stage-2 clouds on the map.
 * It counts cloud images drawn at one fixed size before and after, and also asks the map scene's
 * model whether stage 2 still shows clouds.
 */
package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candy.scenes.MapScene;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StageCloudsTest {
    /**
     * Only cloud images listed at exactly 200x120 count, so cloud images of any other size are
     * ignored.
     */
    private static long stageClouds(Device device) {
        return device.screen().stream().filter(line -> line.startsWith("Image cloud") && line.endsWith("size 200x120")).count();
    }

    /** map.json: stage 2 stays under clouds while its required_level 11 is closed; level 10 leads there. */
    @Test
    public void winningTheStageLevelAndClosingTheWinDialogClearsTheClouds() throws Exception {
        Player.openLevels(10);
        // Seeding libGDX's shared random makes the generated field the same on every run.
        MathUtils.random.setSeed(1);
        Device device = Player.launchAtMap();
        assertTrue(stageClouds(device) > 0);

        Player.startLevel(device, 10);
        Player.playToWin(device);
        device.run(3);
        assertTrue(device.screen().toString(), Player.shows(device, "Dialog LevelWinDialog"));
        // The win stores level 11 as opened (state 1), and that level is what keeps stage 2
        // clouded.
        assertEquals(1, Player.stored().getInt("level011.state", 0));

        Player.tapOn(device, "Image dialogCloseButton");
        // Eight seconds let the dialog close and the clouds be removed before both checks.
        device.run(8);
        assertFalse(Player.shows(device, "Dialog LevelWinDialog"));
        assertFalse(MapScene.getInstance().getMap().getStageByID(2).isCloudsVisible());
        assertEquals(device.screen().toString(), 0, stageClouds(device));
    }
}
