// Stand-in for Appodeal's gdx plugin, which is not served here. The ad types named in initialize
// are loaded at once; show(128) plays the rewarded video at once (shown, finished, closed), and an
// interstitial shows nothing.
package com.appodeal.gdx;

import com.appodeal.gdx.callbacks.RewardedVideoCallback;

public class GdxAppodeal {
    public static final int REWARDED_VIDEO = 128;

    private static int loadedTypes;
    private static RewardedVideoCallback rewardedVideoCallback;

    public static void setTesting(boolean testing) {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void initialize(String appKey, int adTypes) {
        loadedTypes = adTypes;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallback callback) {
        rewardedVideoCallback = callback;
    }

    public static boolean isLoaded(int adTypes) {
        return (loadedTypes & adTypes) != 0;
    }

    public static void show(int adTypes) {
        if ((adTypes & REWARDED_VIDEO) != 0 && isLoaded(REWARDED_VIDEO) && rewardedVideoCallback != null) {
            rewardedVideoCallback.onRewardedVideoShown();
            rewardedVideoCallback.onRewardedVideoFinished(1, "reward");
            rewardedVideoCallback.onRewardedVideoClosed();
        }
    }
}
