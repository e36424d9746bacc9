package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candyland.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private static final String BUTTON = "Image facebook ";

    @Test
    public void signingInToFacebookGivesFiftyCoinsOnce() throws Exception {
        preferences().putInt("coins", 0).commit();
        Device device = launchAtMap();

        // No account on the device: sign-in fails and says so.
        tapOn(device, BUTTON);
        device.run(1);
        line(device, "Label \"No Facebook account is set");
        // The notice is sized to its text and still sits in the middle of the screen.
        assertEquals(480, at(line(device, "Dialog NotificationDialog"))[1], 1);
        device.back();
        device.run(1);
        assertTrue(shows(device, BUTTON));

        System.setProperty("facebook.id", "1234567");
        System.setProperty("facebook.name", "Candy Fan");
        tapOn(device, BUTTON);
        device.run(3);
        assertEquals(50, stored().getInt("coins", -1));
        assertEquals("1234567", stored().getString("facebook.uid", ""));
        assertTrue(stored().getBoolean("facebook.rewarded", false));
        assertFalse(shows(device, BUTTON));

        // Signed out again (id gone), the button returns; a second sign-in pays nothing.
        preferences().remove("facebook.uid").commit();
        device.run(1.5f);
        tapOn(device, BUTTON);
        device.run(3);
        assertEquals(50, stored().getInt("coins", -1));
        assertFalse(shows(device, BUTTON));
    }
}
