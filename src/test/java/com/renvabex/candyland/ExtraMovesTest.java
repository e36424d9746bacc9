/*
 * Runs level 11's 60-second timer out to check the extra-time offer. The first purchase leaves 0
 * coins and adds about 20 seconds; the second, with no coins, opens the coin shop. Closing the
 * offer then loses the level and adds one to the stored loss count.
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
public class ExtraMovesTest {
    @Test
    public void outOfTimeBuysTwentySecondsThenTooFewCoinsOpenTheCoinShopAndClosingLoses() throws Exception {
        Player.openLevels(11);
        Device device = Player.launchAtMap();
        Player.startLevel(device, 11); // 60 s, score 5000
        Player.line(device, "Label \"Time\"");

        // Sixty-one seconds passes the 60-second limit by one, so the offer is open by the next
        // check.
        device.run(61);
        assertTrue(device.screen().toString(), Player.shows(device, "Dialog ExtraMovesDialog"));
        Player.line(device, "Label \"Out of time! Buy extra time and keep playing?\"");
        // A timed level offers the time icon, not the moves icon.
        assertFalse(Player.shows(device, "Image dialogMovesIcon"));

        Player.tapOn(device, "Image dialogTimeIcon");
        device.run(1);
        assertFalse(Player.shows(device, "Dialog"));
        assertEquals(0, Player.stored().getInt("coins", -1));
        // Either 20 or 19 is accepted because up to a second of the bought time may pass during
        // run(1).
        assertTrue(Player.shows(device, "Label \"20\"") || Player.shows(device, "Label \"19\""));

        // Twenty-one more seconds use up the 20 bought; with 0 coins the second buy opens the
        // refill dialog instead.
        device.run(21);
        assertTrue(Player.shows(device, "Dialog ExtraMovesDialog"));
        Player.tapOn(device, "Image dialogTimeIcon");
        device.run(1);
        assertTrue(device.screen().toString(), Player.shows(device, "Dialog RefillCoinsDialog"));
        assertEquals(0, Player.stored().getInt("coins", -1));

        // Back closes only the refill dialog, leaving the extra-time offer open beneath it.
        device.back();
        device.run(1);
        assertFalse(Player.shows(device, "Dialog RefillCoinsDialog"));
        assertTrue(Player.shows(device, "Dialog ExtraMovesDialog"));
        Player.tapOn(device, "Image dialogCloseButton");
        device.run(3);
        assertTrue(device.screen().toString(), Player.shows(device, "Dialog LevelLoseDialog"));
        // Losses are counted per level under the key level011.losses.
        assertEquals(1, Player.stored().getInt("level011.losses", 0));
    }
}
