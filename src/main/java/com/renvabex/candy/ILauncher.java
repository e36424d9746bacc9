package com.renvabex.candy;

/**
 * Platform-specific hooks handed in through setLauncher. The core code calls them for network,
 * exit, ads and analytics.
 */
public interface ILauncher {
    boolean isNetworkConnected();

    void exitGame();

    //region ADS manager delegates
    void onRewardedVideoComplete();
    boolean isRewardedVideoLoaded();
    void showRewardedVideo();
    boolean isInterstitialLoaded();
    void showInterstitial();
    //endregion

    //region Analytics manager delegates
    void analyticsRegisterLevelStart(int level);
    void analyticsRegisterLevelFail(int level);
    void analyticsRegisterLevelComplete(int level);
    //endregion
}
