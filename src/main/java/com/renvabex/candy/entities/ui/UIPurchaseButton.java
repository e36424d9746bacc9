/*
 * Builds one tile of the coin purchase list for a product id, which becomes the group's name. The
 * tile holds a panel background, an icon and coin count chosen by the id, a nine-patch action
 * button with a buy or watch caption, and a price line. The caption's translation key and the coin
 * count are kept as the labels' user objects, so refresh can re-translate and re-place the text
 * later. The price is looked up by the group's name on each refresh. A RefillCoinsClickListener on
 * the whole group receives taps, and the middle pack also gets a best-choice badge in its
 * top-right corner.
 */
package com.renvabex.candy.entities.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.listeners.RefillCoinsClickListener;
import com.renvabex.candy.managers.PurchaseManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.TranslationManager;

public class UIPurchaseButton extends Group
{
    private Image background;
    private NinePatchDrawable buttonBackgroundDrawable;
    private Image buttonBackground;
    private Image icon;
    private Label buyLabel;
    private Label coinsLabel;
    private Label priceLabel;

    public UIPurchaseButton(String type)
    {
        // refresh reads this name back through getName to fetch the product price.
        setName(type);

        background = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogPaymentBackground"));
        // Every child is made untouchable, so hits inside the tile land on the group and its
        // listener.
        background.setTouchable(Touchable.disabled);
        addActor(background);

        setSize(background.getWidth(), background.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        // The nine-patch splits the region with 50 left, 50 right, 30 top and 40 bottom. This lets
        // it stretch to 150 by 100 without distorting its corners.
        buttonBackgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogPlayButton"), 50, 50, 30, 40));
        buttonBackground = new Image(buttonBackgroundDrawable);
        buttonBackground.setTouchable(Touchable.disabled);
        buttonBackground.setSize(150, 100);
        // Pinned to the bottom-right corner: x = tile width - 150.
        buttonBackground.setPosition(getWidth() - buttonBackground.getWidth(), 0);
        addActor(buttonBackground);

        String buyTrKey = "dialog_refill_coins_buy";
        // Only the free product gets the watch caption. Every other id keeps the buy caption.
        if (type.equals(PurchaseManager.PRODUCT_ID_COINS_FREE))
        {
            buyTrKey = "dialog_refill_coins_watch";
        }

        // An id that matches none of the four products keeps a count of 0.
        int coinsCount = 0;
        if (type.equals(PurchaseManager.PRODUCT_ID_COINS_FREE))
        {
            coinsCount = CandyLand.PRODUCT_FREE_COINS;
        }
        else if (type.equals(PurchaseManager.PRODUCT_ID_COINS_PACK_MINI))
        {
            coinsCount = CandyLand.PRODUCT_PACK_MINI_COINS;
        }
        else if (type.equals(PurchaseManager.PRODUCT_ID_COINS_PACK_MIDDLE))
        {
            coinsCount = CandyLand.PRODUCT_PACK_MIDDLE_COINS;
        }
        else if (type.equals(PurchaseManager.PRODUCT_ID_COINS_PACK_BIG))
        {
            coinsCount = CandyLand.PRODUCT_PACK_BIG_COINS;
        }

        String iconRegion = "";
        if (type.equals(PurchaseManager.PRODUCT_ID_COINS_FREE))
        {
            iconRegion = "coin";
        }
        else if (type.equals(PurchaseManager.PRODUCT_ID_COINS_PACK_MINI))
        {
            iconRegion = "handful";
        }
        else if (type.equals(PurchaseManager.PRODUCT_ID_COINS_PACK_MIDDLE))
        {
            iconRegion = "bag";
        }
        else if (type.equals(PurchaseManager.PRODUCT_ID_COINS_PACK_BIG))
        {
            iconRegion = "chest";
        }

        icon = new Image(ResourcesManager.getInstance().getCachedUIRegion(iconRegion));
        icon.setTouchable(Touchable.disabled);
        // The icon's center sits at x = 40, centered vertically. A 60-wide icon therefore starts
        // at x = 10.
        icon.setPosition(40 - icon.getWidth() / 2, getHeight() / 2 - icon.getHeight() / 2);
        addActor(icon);

        buyLabel = new Label(TranslationManager.getInstance().getStringByKey(buyTrKey), UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
        // The key is stored as a String, and refresh casts it back to look up the current
        // translation.
        buyLabel.setUserObject(buyTrKey);
        buyLabel.setTouchable(Touchable.disabled);
        buyLabel.setAlignment(Align.center);
        buyLabel.setFontScale(0.8f);
        addActor(buyLabel);

        coinsLabel = new Label(String.format(TranslationManager.getInstance().getStringByKey("dialog_refill_coins_count"), coinsCount), UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
        // The count is boxed as an Integer here, and refresh casts it back the same way.
        coinsLabel.setUserObject(coinsCount);
        coinsLabel.setTouchable(Touchable.disabled);
        addActor(coinsLabel);

        // refresh, called at the end of the constructor, replaces this text with the product
        // price.
        priceLabel = new Label("###", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
        priceLabel.setTouchable(Touchable.disabled);
        addActor(priceLabel);

        addListener(new RefillCoinsClickListener());

        if (type.equals(PurchaseManager.PRODUCT_ID_COINS_PACK_MIDDLE))
        {
            Image bestChoice = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogPaymentBestChoice"));
            bestChoice.setTouchable(Touchable.disabled);
            // The badge overhangs the tile by 8 units on the right and 1 unit on top.
            bestChoice.setPosition(getWidth() - bestChoice.getWidth() + 8, getHeight() - bestChoice.getHeight() + 1);
            addActor(bestChoice);
        }

        // refresh runs last because it places buyLabel against buttonBackground and needs every
        // label already created.
        refresh();
    }

    public void refresh()
    {
        buyLabel.setText(TranslationManager.getInstance().getStringByKey((String) buyLabel.getUserObject()));
        // Centers the caption on the action button. The button's center x is tile width - 75, so
        // the label's x is that value minus half the label width; y is found the same way.
        buyLabel.setPosition(buttonBackground.getX() + buttonBackground.getWidth() / 2 - buyLabel.getWidth() / 2,
            buttonBackground.getY() + buttonBackground.getHeight() / 2 - buyLabel.getHeight() / 2);

        coinsLabel.setText(String.format(TranslationManager.getInstance().getStringByKey("dialog_refill_coins_count"), (Integer) coinsLabel.getUserObject()));
        coinsLabel.setPosition(90, 50);

        priceLabel.setText(PurchaseManager.getInstance().getProductPrice(getName()));
        // The price sits below the coin count at the same x, at y = 10 against the count's y = 50.
        priceLabel.setPosition(coinsLabel.getX(), 10);
    }
}
