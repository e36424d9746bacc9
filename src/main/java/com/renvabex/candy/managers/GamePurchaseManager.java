package com.renvabex.candy.managers;

import com.renvabex.candy.ILauncher;

/**
 * GamePurchaseManager is designed to handle in-app purchase events and set ILauncher implementation instance.
 * GamePurchaseManager class is implemented as a Singleton.
 */
public class GamePurchaseManager {
    /**
     * Single instance of the GamePurchaseManager.
     */
    private static GamePurchaseManager instance;

    /**
     * The public key for Google Play.
     */
    public static String GOOGLEKEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    /**
     * Ids of the products.
     */
    public static String PRODUCT_ID_50_COINS = "50coins";
    /**
     * These ids are handed unchanged to PurchaseManager.purchase.
     */
    public static String PRODUCT_ID_250_COINS = "250coins";
    public static String PRODUCT_ID_900_COINS = "900coins";

    /**
     * Instance of ILauncher.
     */
    public ILauncher launcher;

    /**
     * Disables instantiation of the class from the outside.
     */
    private GamePurchaseManager() {

    }

    /**
     * Returns single instance of the class.
     *
     * @return the instance of the class.
     */
    public static GamePurchaseManager getInstance() {
        if (instance == null) {
            instance = new GamePurchaseManager();
        }

        return instance;
    }

    /**
     * Sets the launcher instance used for purchases and rewarded videos.
     *
     * @param launcher instance of ILauncher.
     */
    public void setLauncher(ILauncher launcher) {
        // Until a launcher is set, purchase and showRewardedVideo do nothing.
        this.launcher = launcher;
    }

    /**
     * Runs the purchase event through PurchaseManager.
     *
     * @param productID id of the product to be purchased.
     */
    public void purchase(String productID) {
        // With no launcher, the request is dropped with no callback or error.
        if (launcher != null) {
            PurchaseManager.getInstance().purchase(productID);
        }
    }

    /**
     * Like purchase, this does nothing without a launcher.
     */
    public void showRewardedVideo() {
        if(launcher != null) {
            launcher.showRewardedVideo();
        }
    }

    /**
     * Returns the particular instance of ILauncher.
     * @return the launcher instance, or null if none is set.
     */
    public ILauncher getLauncher() {
        return launcher;
    }
}
