/*
 * Plays level 11 to a loss and then, after a replay, to a win under Robolectric. It checks,
 * through the log lines captured for the analytics tag, that each start, fail and complete is
 * logged exactly once and in order. The seeded random source makes the board, and with it the
 * play, repeat from run to run.
 */
package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Keeps only messages beginning with "progression", in log order, so other events logged under
     * the same tag do not disturb the list comparisons.
     */
    private static List<String> progression() {
        return ShadowLog.getLogsForTag("GameAnalytics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("progression")).collect(Collectors.toList());
    }

    /** Also guards switchScene, which once handed the result callback to both scenes' fades. */
    @Test
    public void startCompleteAndFailAreEachRecordedOnce() throws Exception {
        Player.openLevels(11);
        MathUtils.random.setSeed(1);
        Device device = Player.launchAtMap();
        Player.startLevel(device, 11); // 60 s for a score of 5000
        assertEquals(List.of("progression Start Candyland:Default:Level011"), progression());

        // Sixty-one seconds passes the level's 60-second limit, which brings up the extra-time
        // offer; closing it with the close button leads to the lose dialog.
        device.run(61);
        Player.tapOn(device, "Image dialogCloseButton");
        device.run(3);
        assertTrue(device.screen().toString(), Player.shows(device, "Dialog LevelLoseDialog"));
        assertEquals(List.of("progression Start Candyland:Default:Level011",
                "progression Fail Candyland:Default:Level011"), progression());

        // Replay and then Play start the level again, which must log a second Start before the
        // Complete.
        Player.tapOn(device, "Label \"Replay\"");
        device.run(2);
        Player.tapOn(device, "Label \"Play\"");
        device.run(4);
        Player.playUntilDialog(device, 40);
        device.run(3);
        assertTrue(device.screen().toString(), Player.shows(device, "Dialog LevelWinDialog"));
        assertEquals(List.of("progression Start Candyland:Default:Level011",
                "progression Fail Candyland:Default:Level011",
                "progression Start Candyland:Default:Level011",
                "progression Complete Candyland:Default:Level011"), progression());
    }
}
