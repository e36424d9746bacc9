/*
 * Wins level 8 with a fixed seed and checks the win dialog against the stored preferences. The
 * score label must show the stored score as both score and best. The small-star images must number
 * one less than the stored stars, with a big star shown beside them. Level 9 must turn from
 * inactive to active on the map. Tapping Next then opens level 9's begin dialog.
 */
package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WinTest {
    @Test
    public void winningShowsStarsAndScoreOpensTheNextLevelAndNextGoesThere() throws Exception {
        Player.openLevels(8);
        MathUtils.random.setSeed(1);
        Device device = Player.launchAtMap();
        String level9 = Player.line(device, "Label \"009\"");
        float[] mark9 = Player.at(level9);
        // The level marker image is sought 3 pixels above the centre of the "009" label, with
        // coordinates rounded to whole pixels.
        assertTrue(Player.shows(device, String.format("Image levelInactive at %.0f %.0f", mark9[0], mark9[1] - 3)));

        Player.startLevel(device, 8);
        Player.playToWin(device);
        device.run(3);

        assertTrue(device.screen().toString(), Player.shows(device, "Dialog LevelWinDialog"));
        int score = Player.stored().getInt("level008.score", 0);
        assertTrue(score > 0);
        Player.line(device, "Label \"Score: " + score + "\\nBest: " + score + "\"");
        int stars = Player.stored().getInt("level008.stars", 0);
        assertTrue(stars >= 1);
        // One of the stored stars is drawn as the big star, so stars - 1 small ones are expected;
        // for 3 stars, that is 2 starSmall lines.
        assertEquals(stars - 1, device.screen().stream().filter(line -> line.startsWith("Image starSmall")).count());
        assertTrue(Player.shows(device, "Image starBig"));
        assertEquals(1, Player.stored().getInt("level009.state", 0));
        assertTrue(Player.shows(device, String.format("Image levelActive at %.0f %.0f", mark9[0], mark9[1] - 3)));

        Player.tapOn(device, "Label \"Next\"");
        device.run(3);
        assertFalse(Player.shows(device, "Dialog LevelWinDialog"));
        assertTrue(Player.shows(device, "Dialog LevelBeginDialog"));
        Player.line(device, "Label \"Level 009\"");
    }
}
