package com.renvabex.candyland;

import com.appodeal.gdx.GdxAppodeal;
import com.badlogic.gdx.pay.android.IAP;
import com.renvabex.candyland.host.Device;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

import static com.renvabex.candyland.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CoinShopTest {
    @Test
    public void theCoinsPanelOpensTheShopOnlyOnline() throws Exception {
        preferences().putInt("coins", 0).commit();
        Device device = launchAtMap();

        // No answer from the probe (connection refused): the connection dialog.
        tapOn(device, "Image coinsStatusBackground");
        waitFor(device, "Dialog ConnectionRequiredDialog");
        assertFalse(shows(device, "Dialog RefillCoinsDialog"));
        device.back();
        device.run(1);

        // Every path gets status 200 with no body (-1 length), and the test expects that to be
        // enough for the probe to count as online.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            tapOn(device, "Image coinsStatusBackground");
            waitFor(device, "Dialog RefillCoinsDialog");
            assertFalse(shows(device, "Dialog ConnectionRequiredDialog"));
            String withVideo = line(device, "Dialog RefillCoinsDialog");

            // The store answers unpaid: a notice, no coins.
            tapOn(device, "Image handful");
            device.run(1);
            line(device, "Label \"Purchase cancelled.\"");
            assertEquals(0, stored().getInt("coins", -1));
            device.back();
            device.run(1);

            // With IAP.paid set, the same handful purchase adds 50 coins to the 0 left after the
            // cancelled one.
            IAP.paid = true;
            tapOn(device, "Image handful");
            device.run(1);
            assertEquals(50, stored().getInt("coins", -1));

            // The free row plays a rewarded video, then pays 15.
            tapOn(device, "Label \"Watch\"");
            device.run(1);
            assertEquals(65, stored().getInt("coins", -1));
            line(device, "Label \"65\"");

            // With no rewarded video loaded the free row is gone and the dialog is shorter.
            device.back();
            device.run(1);
            // After this call the test expects no rewarded video to be loaded, so the Watch row
            // must be gone.
            GdxAppodeal.initialize("", 1);
            tapOn(device, "Image coinsStatusBackground");
            waitFor(device, "Dialog RefillCoinsDialog");
            assertFalse(shows(device, "Label \"Watch\""));
            // Without the video row the dialog must be more than 50 units shorter than the height
            // read from the earlier dialog line.
            assertTrue(height(line(device, "Dialog RefillCoinsDialog")) < height(withVideo) - 50);
        } finally {
            // Stopping the server in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    private static float height(String line) {
        // Takes the text after the last 'x' of a screen line as the height, e.g. a line ending in
        // 300x420 gives 420.
        return Float.parseFloat(line.substring(line.lastIndexOf('x') + 1));
    }

    /** Runs frames until the probe's answer (from another thread) shows the dialog. */
    private static void waitFor(Device device, String dialog) throws InterruptedException {
        // Up to 200 frames with 20 ms sleeps, about four seconds, gives the other thread time to
        // answer; one more second runs after the dialog appears, and the screen is dumped on
        // failure.
        for (int i = 0; i < 200; i++) {
            device.frame();
            if (shows(device, dialog)) {
                device.run(1);
                return;
            }
            Thread.sleep(20);
        }
        fail("no " + dialog + ": " + String.join("\n", device.screen()));
    }
}
