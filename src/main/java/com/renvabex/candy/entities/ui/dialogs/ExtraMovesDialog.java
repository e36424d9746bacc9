/*
 * Dialog offered when a level runs out of its move or time limit, letting the player buy more with
 * coins or give up. The constructor lays out a fixed 440x440 frame with decorations, a character
 * overhanging the top and a close image. It also adds a wrapped message and a buy group carrying a
 * price, a coin, and both a moves icon and a time icon. onShow reads the level's limitation type
 * to show the matching icon and text. Buying spends coins, grants extra moves or time and unlocks
 * or reshuffles the field. Closing hides the dialog and completes the level.
 */
package com.renvabex.candy.entities.ui.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.listeners.ButtonClickListener;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.UIManager;
import com.renvabex.candy.scenes.LevelScene;

public class ExtraMovesDialog extends AbstractDialog {

    private Image closeButton;
    private Group buyExtraMoves;
    private Label notification;
    private Image movesIcon;
    private Image timeIcon;

    /**
     * Closing gives up the extra limit: the dialog is hidden and the level scene is told the level
     * is complete.
     */
    private ButtonClickListener closeButtonClickListener = new ButtonClickListener() {
        @Override
        public void onClicked(Actor actor) {
            UIManager.getInstance().hideDialog();
            LevelScene.getInstance().onLevelComplete();
        }
    };

    private ButtonClickListener buyExtraMovesClickListener = new ButtonClickListener() {
        @Override
        public void onClicked(Actor actor) {
            // Anything is granted only when changeCoins with the negated price returns true.
            // Otherwise the REFILL_COINS dialog is requested and the level is left untouched.
            if(GameManager.getInstance().changeCoins(-CandyLand.PRICE_EXTRA_LIMITATION)) {
                UIManager.getInstance().hideDialog();

                AudioManager.getInstance().playSound("power", 0);
                // Only one of the two values passed is nonzero, chosen by the limitation type;
                // types other than MOVES and TIME reach no case here.
                switch (LevelScene.getInstance().getLimitationType()) {
                    case MOVES:
                        LevelScene.getInstance().setLimitations(CandyLand.EXTRA_MOVES, 0);
                        break;
                    case TIME:
                        LevelScene.getInstance().setLimitations(0, CandyLand.EXTRA_TIME);
                        break;
                }

                // If FieldHelper finds no available combination, the field is shuffled; otherwise
                // it is unlocked so play can continue.
                if(FieldHelper.findAvailableCombination() == null) {
                    LevelScene.getInstance().getField().shuffle();
                } else {
                    LevelScene.getInstance().getField().unlock();
                }
            } else {
                UIManager.getInstance().showDialog(UIManager.Dialog.REFILL_COINS);
            }
        }
    };

    public ExtraMovesDialog() {
        super();
        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogBackground"), 32, 32, 32, 32));
        Image background = new Image(backgroundDrawable);
        background.setSize(440, 440);
        addActor(background);
        setSize(background.getWidth(), background.getHeight());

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
        details03.setScaleX(-1f);
        details03.setPosition(background.getWidth() - 12, 320);
        addActor(details03);

        Image details04 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details04.setScaleX(-0.8f);
        details04.setPosition(background.getWidth() - 12, 140);
        addActor(details04);

        Image details05 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails01"));
        details05.setPosition(background.getWidth() - 60, 30);
        addActor(details05);

        Image guy = new Image(ResourcesManager.getInstance().getCachedUIRegion("guyUgly"));
        // Centred horizontally, with its vertical centre on the dialog's top edge, so half of the
        // character sticks out above the frame.
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
        addActor(guy);

        closeButton = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogCloseButton"));
        closeButton.addListener(closeButtonClickListener);
        closeButton.setOrigin(closeButton.getWidth() / 2, closeButton.getHeight() / 2);
        // The button's centre sits 10 pixels in from the top-right corner, so it overhangs the
        // frame's corner; its centre origin lets it scale in place.
        closeButton.setPosition(getWidth() - closeButton.getWidth() / 2 - 10, getHeight() - closeButton.getHeight() / 2 - 10);
        addActor(closeButton);

        notification = new Label("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        notification.setAlignment(Align.center);
        notification.setWrap(true);
        notification.setSize(background.getWidth(), notification.getHeight());
        notification.setFontScale(0.8f);
        // The y is computed once from the empty label's preferred height, 10 pixels below the
        // character's bottom. onShow only changes the text, so this position stays as set here.
        notification.setPosition(0, guy.getY() - notification.getPrefHeight() - 10);
        addActor(notification);

        buyExtraMoves = new Group();
        // Nine-patch borders of 50 left, 50 right, 30 top and 40 bottom keep the button's edges
        // unstretched when it is sized to 280 by 120.
        NinePatchDrawable dialogButtonBackground = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogPlayButton"), 50, 50, 30, 40));
        Image buyExtraMovesBackground = new Image(dialogButtonBackground);
        buyExtraMovesBackground.setSize(280, 120);
        buyExtraMoves.addActor(buyExtraMovesBackground);
        buyExtraMoves.setSize(buyExtraMovesBackground.getWidth(), buyExtraMovesBackground.getHeight());

        // Fixed display text; the amount actually charged on click comes from
        // CandyLand.PRICE_EXTRA_LIMITATION.
        Label priceLabel = new Label("50", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
            priceLabel.setFontScale(1f);
            priceLabel.setPosition(buyExtraMoves.getWidth() - 130, 30);
            buyExtraMoves.addActor(priceLabel);

        Image coinsIcon = new Image(ResourcesManager.getInstance().getCachedUIRegion("coin"));
            coinsIcon.setScale(0.5f);
            // The coin follows the label's right edge: x is the label's x plus its width times its
            // font scale of 1, and it sits 5 pixels above the label's y.
            coinsIcon.setPosition(priceLabel.getX() + (priceLabel.getWidth() * priceLabel.getFontScaleX()), priceLabel.getY() + 5);
            buyExtraMoves.addActor(coinsIcon);

        // The time and moves icons share the button's left corner; onShow hides whichever one does
        // not match the limitation type.
        timeIcon = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogTimeIcon"));
            timeIcon.setPosition(2, -3);
            buyExtraMoves.addActor(timeIcon);

        movesIcon = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogMovesIcon"));
            movesIcon.setPosition(2, -1);
            buyExtraMoves.addActor(movesIcon);

        buyExtraMoves.setPosition(getWidth() / 2 - buyExtraMoves.getWidth() / 2, 30);
        // Centre origin so scaling the button, for example on press, keeps it in place.
        buyExtraMoves.setOrigin(buyExtraMoves.getWidth() / 2, buyExtraMoves.getHeight() / 2);
        buyExtraMoves.addListener(buyExtraMovesClickListener);
        addActor(buyExtraMoves);

        // Bottom-centre origin makes the squash in show and hide scale around the dialog's bottom
        // edge.
        setOrigin(getWidth() / 2 , 0);
        setVisible(false);
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);

    }

    @Override
    public void onShow() {
        // Both icons start visible, so a limitation type other than MOVES or TIME leaves both
        // shown and the text unchanged.
        switch (LevelScene.getInstance().getLimitationType()) {
            case MOVES:
                movesIcon.setVisible(true);
                timeIcon.setVisible(false);
                notification.setText(TranslationManager.getInstance().getStringByKey("dialog_extra_notification_moves"));
                break;
            case TIME:
                movesIcon.setVisible(false);
                timeIcon.setVisible(true);
                notification.setText(TranslationManager.getInstance().getStringByKey("dialog_extra_notification_time"));
                break;
        }
    }

    @Override
    public float getDeltaY() {
        // Lowers the show target, so the dialog's vertical centre ends at REAL_HEIGHT / 2 - 80,
        // which leaves room for the character overhanging the top.
        return -80;
    }
}
