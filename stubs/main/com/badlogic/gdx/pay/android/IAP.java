// Stand-in for the Android store that gdx-pay finds by reflection (PurchaseSystem calls setup()).
// It installs at once, has no price information and answers every purchase unpaid; only code among
// the tests switches it to paid.
package com.badlogic.gdx.pay.android;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

public class IAP implements PurchaseManager {
    /** Set by tests alone. */
    public static boolean paid;

    private PurchaseObserver observer;

    public static void setup() {
        PurchaseSystem.setManager(new IAP());
    }

    @Override
    public String storeName() {
        return "StandIn";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        if (!paid) {
            observer.handlePurchaseCanceled();
            return;
        }
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        observer.handlePurchase(transaction);
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) {
        return null;
    }
}
