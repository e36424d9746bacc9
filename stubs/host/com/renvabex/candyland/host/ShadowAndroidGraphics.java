// Part of the renderer stand-in of the Robolectric host (Robolectric has no OpenGL or EGL): the
// GL 2.0 check answers true without asking EGL.
package com.renvabex.candyland.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
