// Stand-in for the GameAnalytics SDK, which is not served here: each progression event is written
// to the Android log with its status and names.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {
    public static final String TAG = "GameAnalytics";

    public static void configureBuild(String build) {
        Log.i(TAG, "build " + build);
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "initialized");
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01, String progression02, String progression03) {
        Log.i(TAG, String.format("progression %s %s:%s:%s", status, progression01, progression02, progression03));
    }
}
