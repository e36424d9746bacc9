// Stand-in for Appodeal's gdx plugin, which is not served here: only the callbacks AndroidLauncher implements.
package com.appodeal.gdx.callbacks;

public interface RewardedVideoCallback {
    void onRewardedVideoLoaded();

    void onRewardedVideoFailedToLoad();

    void onRewardedVideoShown();

    void onRewardedVideoFinished(int amount, String name);

    void onRewardedVideoClosed();
}
