/*
 * Offers four coin products in a dialog whose height is recomputed on every show. The constructor
 * builds a 460-wide frame with decorations, a character, a close button and a Table holding one
 * UIPurchaseButton per product, and keeps the free-coins cell for later. onShow refreshes the
 * buttons, shows or collapses the free row depending on whether a rewarded video is loaded, and
 * lays out the table. It then resizes the background and moves the character and close button to
 * the new top edge.
 */
package com.renvabex.candy.entities.ui.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.entities.ui.UIPurchaseButton;
import com.renvabex.candy.listeners.CloseButtonClickListener;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.PurchaseManager;
import com.renvabex.candy.managers.ResourcesManager;

public class RefillCoinsDialog extends AbstractDialog {
    private Image background, guy, closeButton;
    private Table layout;
    private UIPurchaseButton btnBig, btnMiddle, btnMini, btnFree;
    private Cell<UIPurchaseButton> btnFreeCell;

    public RefillCoinsDialog() {
        super();

        // The 100 height is provisional; onShow replaces it from the table's preferred height, and
        // the top-anchored positions computed from it here are redone there.
        setSize(460, 100);
        setOrigin(getWidth() / 2, 0);
        setVisible(false);
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);

        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance()
                .get("graphics/graphics.atlas", TextureAtlas.class)
                .findRegion("dialogBackground"), 32, 32, 32, 32));
        background = new Image(backgroundDrawable);
        // Only width is set; height follows the dialog in onShow.
        background.setWidth(getWidth());
        addActor(background);

        Image details00 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details00.setPosition(12, 100);
        addActor(details00);

        Image details01 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details01.setPosition(12, 300);
        addActor(details01);

        Image details02 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details02.setScaleX(0.6f);
        details02.setPosition(12, 380);
        addActor(details02);

        Image details03 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details03.setScaleX(-1);
        details03.setPosition(background.getWidth() - 12, 320);
        addActor(details03);

        Image details04 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details04.setScaleX(-0.8f);
        details04.setPosition(background.getWidth() - 12, 140);
        addActor(details04);

        Image details05 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails01"));
        details05.setPosition(background.getWidth() - 60, 30);
        addActor(details05);

        // --------------------------------------------------------------------

        guy = new Image(ResourcesManager.getInstance().getCachedUIRegion("guyHappy"));
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
        addActor(guy);

        // --------------------------------------------------------------------

        layout = new Table();
        layout.setWidth(getWidth());

        btnBig = new UIPurchaseButton(PurchaseManager.PRODUCT_ID_COINS_PACK_BIG);
        // Each paid pack gets a 10-pixel bottom pad and ends its row, stacking big, middle, mini,
        // then free.
        layout.add(btnBig).pad(0, 0, 10, 0).row();

        btnMiddle = new UIPurchaseButton(PurchaseManager.PRODUCT_ID_COINS_PACK_MIDDLE);
        layout.add(btnMiddle).pad(0, 0, 10, 0).row();

        btnMini = new UIPurchaseButton(PurchaseManager.PRODUCT_ID_COINS_PACK_MINI);
        layout.add(btnMini).pad(0, 0, 10, 0).row();

        btnFree = new UIPurchaseButton(PurchaseManager.PRODUCT_ID_COINS_FREE);
        // The cell is kept so onShow can collapse or restore the free row by its height.
        btnFreeCell = layout.add(btnFree);

        addActor(layout);

        // --------------------------------------------------------------------

        closeButton = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogCloseButton"));
        closeButton.addListener(new CloseButtonClickListener());
        closeButton.setOrigin(closeButton.getWidth() / 2, closeButton.getHeight() / 2);
        closeButton.setPosition(getWidth() - closeButton.getWidth() / 2 - 10, getHeight() - closeButton.getHeight() / 2 - 10);
        addActor(closeButton);
    }

    @Override
    public void onShow() {
        btnFree.refresh();
        btnMiddle.refresh();
        btnBig.refresh();
        btnMini.refresh();

        if (GameManager.getInstance().getGame().getLauncher().isRewardedVideoLoaded()) {
            btnFreeCell.getActor().setVisible(true);
            // Restores the row to the button's own height after an earlier show may have set it to
            // 0.
            btnFreeCell.height(btnFreeCell.getActor().getHeight());
        } else {
            btnFreeCell.getActor().setVisible(false);
            // Hiding alone would leave an empty row; the zero height removes it from the preferred
            // height, though the mini row's bottom pad remains.
            btnFreeCell.height(0);
        }

        // Layout runs after the cell change so the preferred height reflects the current rows. A
        // cell's height does not invalidate its table, so that is done here.
        layout.invalidate();
        layout.layout();
        layout.setHeight(layout.getPrefHeight());

        layout.setY(30);

        // 180 covers the 30-pixel bottom margin plus 150 above the table; a preferred table height
        // of 300 gives a 480-tall dialog and background.
        setHeight(layout.getHeight() + 180);
        background.setHeight(getHeight());

        // Same formulas as the constructor, reapplied to the new height so both stay anchored to
        // the top edge.
        closeButton.setY(getHeight() - closeButton.getHeight() / 2 - 10);
        guy.setY(getHeight() - guy.getHeight() / 2);
    }

    @Override
    public float getDeltaY() {
        return -100;
    }
}
