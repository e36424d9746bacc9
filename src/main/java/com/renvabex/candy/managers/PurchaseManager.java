/*
 * Wraps the gdx-pay purchase system in a lazily created singleton. The constructor registers three
 * consumable coin packs and, only when PurchaseSystem reports a platform manager, installs the
 * shared observer and config with it. Otherwise purchaseManager stays null and purchase shows an
 * error dialog instead. Store callbacks arrive through purchaseObserver: a completed transaction
 * goes to processPurchase, which maps the product ID to a coin amount for GameManager, while
 * errors and cancellations become translated notification dialogs.
 */
package com.renvabex.candy.managers;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.entities.ui.dialogs.NotificationDialog;

public class PurchaseManager {
    public static String GOOGLE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    public static String PRODUCT_ID_COINS_PACK_MINI = "coins_pack_mini";
    public static String PRODUCT_ID_COINS_PACK_MIDDLE = "coins_pack_middle";
    public static String PRODUCT_ID_COINS_PACK_BIG = "coins_pack_big";
    /**
     * This ID is not added as a store offer in the constructor; getProductPrice answers it with
     * translated text, and processPurchase still grants coins for it.
     */
    public static String PRODUCT_ID_COINS_FREE = "coins_free";

    private static PurchaseManager instance;

    /**
     * Field initializers run before this body whatever their position below, so
     * purchaseManagerConfig and purchaseObserver already exist here.
     */
    private PurchaseManager() {
        purchaseManagerConfig.addStoreParam("GooglePlay", GOOGLE_KEY);

        purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(PRODUCT_ID_COINS_PACK_MINI));
        purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(PRODUCT_ID_COINS_PACK_MIDDLE));
        purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(PRODUCT_ID_COINS_PACK_BIG));

        if (PurchaseSystem.hasManager()) {
            purchaseManager = PurchaseSystem.getManager();
            purchaseManager.install(purchaseObserver, purchaseManagerConfig, true);
        }
    }

    public static PurchaseManager getInstance() {
        if (instance == null) { instance = new PurchaseManager(); }
        return instance;
    }

    private com.badlogic.gdx.pay.PurchaseManager purchaseManager;

    public PurchaseObserver purchaseObserver = new PurchaseObserver() {
        @Override
        public void handleInstall() {}
        @Override
        public void handleInstallError(Throwable e) {
            // Stored for getErrorMessage, which otherwise falls back to a translated generic
            // message.
            errorMessage = e.getMessage();
        }
        @Override
        public void handleRestore(Transaction[] transactions) {}
        @Override
        public void handleRestoreError(Throwable e) {}
        @Override
        public void handlePurchase(Transaction transaction) {
            // Only the identifier is used; the amount granted comes from the mapping in
            // processPurchase.
            processPurchase(transaction.getIdentifier());
        }
        @Override
        public void handlePurchaseError(Throwable e) {
            // The failure message is inserted into the translated template through String.format,
            // so the template carries the placeholder for it.
            NotificationDialog dialog = (NotificationDialog)UIManager.getInstance().showDialog(UIManager.Dialog.NOTIFICATION);
            dialog.setNotification(String.format(TranslationManager.getInstance().getStringByKey("messages_purchase_error"), e.getMessage()));
        }
        @Override
        public void handlePurchaseCanceled() {
            NotificationDialog dialog = (NotificationDialog)UIManager.getInstance().showDialog(UIManager.Dialog.NOTIFICATION);
            dialog.setNotification(TranslationManager.getInstance().getStringByKey("messages_purchase_cancelled"));
        }

    };

    private PurchaseManagerConfig purchaseManagerConfig = new PurchaseManagerConfig();

    public void purchase(String productID) {
        // purchaseManager is non-null only if the constructor found a platform manager; the
        // purchase itself goes through PurchaseSystem rather than the stored reference.
        if (purchaseManager != null) {
            PurchaseSystem.purchase(productID);
        }
        else {
            NotificationDialog dialog = (NotificationDialog)UIManager.getInstance().showDialog(UIManager.Dialog.NOTIFICATION);
            dialog.setNotification(getErrorMessage());
        }
    }

    private String errorMessage = "";
    public String getErrorMessage() {
        // An empty message means no install error was recorded, so a translated generic message is
        // shown instead.
        return errorMessage.isEmpty() ? TranslationManager.getInstance().getStringByKey("messages_internal_error") : errorMessage;
    }

    /**
     * For example, "coins_pack_big" sets gold to CandyLand.PRODUCT_PACK_BIG_COINS and adds it
     * through changeCoins; any unrecognized ID returns early and changes no coins.
     */
    public void processPurchase(String productID) {
        int gold = 0;
        if (productID.equals(PRODUCT_ID_COINS_PACK_MINI)) {
            gold = CandyLand.PRODUCT_PACK_MINI_COINS;
        }
        else if (productID.equals(PRODUCT_ID_COINS_PACK_MIDDLE)) {
            gold = CandyLand.PRODUCT_PACK_MIDDLE_COINS;
        }
        else if (productID.equals(PRODUCT_ID_COINS_PACK_BIG)) {
            gold = CandyLand.PRODUCT_PACK_BIG_COINS;
        }
        else if (productID.equals(PRODUCT_ID_COINS_FREE)) {
            gold = CandyLand.PRODUCT_FREE_COINS;
        }
        else {
            return;
        }

        GameManager.getInstance().changeCoins(gold);
    }

    public String getProductPrice(String productID) {
        // Returned unchanged when there is no platform manager or the store has no information for
        // the product.
        String price = "n/a";

        if (productID.equals(PRODUCT_ID_COINS_FREE)) {
            price = TranslationManager.getInstance().getStringByKey("dialog_refill_coins_free");
        }
        else if (purchaseManager != null) {
            Information info = PurchaseSystem.getInformation(productID);
            if (info != null) {
                // Joins the store's localized price and its currency code with a space, so pricing
                // "1.99" with code "EUR" gives "1.99 EUR".
                price = String.format("%s %s", info.getLocalPricing(), info.getPriceCurrencyCode());
            }
        }


        return price;
    }

}
