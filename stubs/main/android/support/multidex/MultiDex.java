// Stand-in for android.support.multidex, served only as an AAR: on SDK 21 and up the real install
// does nothing either.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
