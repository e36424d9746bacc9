/*
 * Starts at the map with language "en" and opens the main menu. Each audio toggle is checked
 * twice: in the stored flag, and in the round button drawn behind its icon, using
 * PauseTest.toggleShows. The language label flips between EN and RU on each tap, the stored "lang"
 * follows it, and the power panel's text changes language. Quit is tested by installing a security
 * manager that turns System.exit into ExitRefused. The previous manager is put back afterwards.
 */
package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import static com.renvabex.candyland.Player.line;
import static com.renvabex.candyland.Player.shows;
import static com.renvabex.candyland.Player.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The map's main menu: music and sound toggles are stored, the language switches en/ru, Quit ends the game. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /** Turns System.exit into an exception, so the test JVM lives on (Java 17 still allows this at run time). */
    private static class ExitRefused extends SecurityException {
        /**
         * The exit status is kept so the test can check for 0.
         */
        final int status;

        ExitRefused(int status) {
            this.status = status;
        }
    }

    @Test
    public void menuTogglesAudioSwitchesLanguageAndQuits() throws Exception {
        Player.preferences().putString("lang", "en").commit();
        Device device = Player.launchAtMap();
        tapOn(device, "Image levelSelectMenuButton");
        device.run(1);

        tapOn(device, "Image iconMusic");
        device.run(1);
        // The default of true means only a stored false passes.
        assertFalse(Player.stored().getBoolean("music.active", true));
        assertTrue(PauseTest.toggleShows(device, "iconMusic", "roundButtonDisabled"));
        tapOn(device, "Image iconSounds");
        device.run(1);
        assertFalse(Player.stored().getBoolean("sounds.active", true));
        assertTrue(PauseTest.toggleShows(device, "iconSounds", "roundButtonDisabled"));

        line(device, "Label \"Full\"");
        // The label names the current language; tapping EN switches to ru, and the label then
        // reads RU.
        tapOn(device, "Label \"EN\"");
        device.run(1);
        line(device, "Label \"RU\"");
        assertEquals("ru", Player.stored().getString("lang", null));
        line(device, "Label \"Полно\"");
        tapOn(device, "Label \"RU\"");
        device.run(1);
        line(device, "Label \"EN\"");
        assertEquals("en", Player.stored().getString("lang", null));
        line(device, "Label \"Full\"");

        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only an exit attempt throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitRefused(status);
            }
        });
        try {
            tapOn(device, "Image iconQuit");
            device.run(1);
            // Reaching this line means no exit was attempted. fail throws an AssertionError, which
            // is not a RuntimeException, so the catch below lets it through.
            fail("Quit did not end the game");
        } catch (RuntimeException thrown) {
            Throwable cause = thrown;
            while (cause != null && !(cause instanceof ExitRefused)) cause = cause.getCause();
            // Any other exception is rethrown unchanged.
            if (cause == null) throw thrown;
            assertEquals(0, ((ExitRefused) cause).status);
        } finally {
            // The finally block restores the earlier manager even when the test fails, so later
            // tests do not inherit the one that refuses exits.
            System.setSecurityManager(before);
        }
        assertTrue(device.activity.isFinishing());
        assertFalse(shows(device, "Dialog"));
    }
}
