/*
 * Handles a coin-refill button by its actor name. The free-coins product id shows a rewarded video
 * through the launcher. Any other name is passed to the purchase manager as the product id to buy.
 */
package com.renvabex.candy.listeners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.PurchaseManager;

public class RefillCoinsClickListener extends ButtonClickListener {
    @Override
    public void onClicked(Actor actor) {
        AudioManager.getInstance().playSound("tap", 0);
        if (actor.getName().equals(PurchaseManager.PRODUCT_ID_COINS_FREE)) {
            GameManager.getInstance().getGame().getLauncher().showRewardedVideo();
        } else {
            PurchaseManager.getInstance().purchase(actor.getName());
        }
    }
}
