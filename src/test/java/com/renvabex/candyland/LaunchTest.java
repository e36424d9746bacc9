package com.renvabex.candyland;

import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsTheLoadingSceneWithItsLogos() throws Exception {
        Device device = Device.launch();
        device.frame();

        List<String> screen = device.screen();
        assertTrue(screen.toString(), screen.contains("Scene LoadingScene at 0 960 size 0x0"));
        assertTrue(screen.toString(), screen.contains("Image graphics/logoBackground.png at 320 480 size 640x960"));
        assertTrue(screen.toString(), screen.contains("Image graphics/logo.png at 320 480 size 400x200"));
    }
}
