/*
 * Android entry point that starts the game with this activity as its launcher bridge, then sets up
 * ads and analytics. The game calls back through the launcher interface to check for and show
 * interstitial and rewarded ads, test connectivity, quit and log level progress. A finished
 * rewarded video grants free coins through the purchase manager. The back button is routed to the
 * game manager instead of closing the activity.
 */
package com.renvabex.candyland;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import com.appodeal.gdx.GdxAppodeal;
import com.appodeal.gdx.callbacks.RewardedVideoCallback;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.ILauncher;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.PurchaseManager;

public class AndroidLauncher extends AndroidApplication implements ILauncher {

    private CandyLand game;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex right after the base context is attached, so classes in secondary dex
        // files can load before the rest of the app runs.
        MultiDex.install(this);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copied before the game is created, so every later setup step sees the flag, including ad
        // test mode below.
        CandyLand.DEBUG = BuildConfig.DEBUG;

        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		game = new CandyLand();
		// The launcher is set before initialize hands the game to the backend.
		game.setLauncher(this);
		initialize(game, config);

        // Test ads are used whenever this is a debug build.
        GdxAppodeal.setTesting(CandyLand.DEBUG);
        GdxAppodeal.disableLocationPermissionCheck();

        // ad types: interstitial (1) | rewarded video (128)
        GdxAppodeal.initialize(CandyLand.APPODEAL_KEY, 129);
        // Only a finished video has an effect; the loaded, failed, shown and closed events do
        // nothing.
        GdxAppodeal.setRewardedVideoCallbacks(new RewardedVideoCallback() {
            @Override
            public void onRewardedVideoLoaded() {

            }

            @Override
            public void onRewardedVideoFailedToLoad() {

            }

            @Override
            public void onRewardedVideoShown() {

            }

            @Override
            public void onRewardedVideoFinished(int amount, String name) {
                // The amount and name are not used, so every finished video grants the same
                // product.
                onRewardedVideoComplete();
            }

            @Override
            public void onRewardedVideoClosed() {

            }
        });

        GameAnalytics.configureBuild("android 1.0.1");
        GameAnalytics.initializeWithGameKey(this, CandyLand.GA_GAME_KEY, CandyLand.GA_SECRET_KEY);
    }

    @Override
    public void onBackPressed() {
        GameManager.getInstance().back();
    }

    @Override
    public boolean isRewardedVideoLoaded() {
        // 128 is the rewarded video type from the initialize mask.
        return GdxAppodeal.isLoaded(128);
    }

    @Override
    public void showRewardedVideo() {
        GdxAppodeal.show(128);
    }

    @Override
    public void onRewardedVideoComplete() {
        // Grants the reward by running the free-coins product through the normal purchase path.
        PurchaseManager.getInstance().processPurchase(PurchaseManager.PRODUCT_ID_COINS_FREE);
    }

    @Override
    public boolean isInterstitialLoaded() {
        // 1 is the interstitial type from the initialize mask.
        return GdxAppodeal.isLoaded(1);
    }

    @Override
    public void showInterstitial() {
        GdxAppodeal.show(1);
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Reports connected whenever Android returns an active network entry; null means there is
        // none.
        return ni != null;
    }

    @Override
    public void exitGame() {
        // finish closes the activity, then System.exit ends the whole process.
        finish();
        System.exit(0);
    }

    @Override
    public void analyticsRegisterLevelStart(int levelID) {
        // The level is zero-padded to three digits, so 7 gives Level007; ids of 1000 and above
        // print every digit.
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, "Candyland", "Default", String.format("Level%03d", levelID));
    }

    @Override
    public void analyticsRegisterLevelComplete(int levelID) {
        // Uses the same hierarchy and id string as the start event, marked complete.
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, "Candyland", "Default", String.format("Level%03d", levelID));
    }

    @Override
    public void analyticsRegisterLevelFail(int levelID) {
        // Uses the same path again, marked failed, so start, complete and fail events for one
        // level share one id.
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, "Candyland", "Default", String.format("Level%03d", levelID));
    }
}
