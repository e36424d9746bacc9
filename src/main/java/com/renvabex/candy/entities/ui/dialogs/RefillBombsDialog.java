/*
 * Sells one or three bomb boosters for coins in a fixed-size dialog. The constructor builds the
 * whole scene graph once: a nine-patch background, decorations, a character image, a wrapped
 * notice, two bomb icons with counts, and two button groups named "x1" and "x3" that share one
 * click listener. The listener reads the clicked group's name to pick a price and count, then
 * tries to spend the coins through GameManager. It either grants the bombs and hides the dialog or
 * opens the coin refill dialog; onShow only refreshes the notice text.
 */
package com.renvabex.candy.entities.ui.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.entities.Booster;
import com.renvabex.candy.listeners.ButtonClickListener;
import com.renvabex.candy.listeners.CloseButtonClickListener;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.UIManager;

public class RefillBombsDialog extends AbstractDialog {

    private Image closeButton;
    private Label note;

    /**
     * One listener instance serves both purchase buttons and tells them apart only by the actor
     * names set on the groups, so those names and the strings checked here must match.
     */
    private ButtonClickListener refillButtonClickListener = new ButtonClickListener() {
        @Override
        public void onClicked(Actor button) {

            int count = 0;
            int price = 0;

            // Any other name leaves price and count at 0, so the calls below become changeCoins(0)
            // and then changeBooster(BOMB, 0).
            if (button.getName().equals("x1")) {
                price = CandyLand.PRICE_REFILL_BOMBSX1;
                count = 1;
            } else if (button.getName().equals("x3")) {
                price = CandyLand.PRICE_REFILL_BOMBSX3;
                count = 3;
            }

            // The price goes in as a negative coin delta, and bombs are granted only when
            // changeCoins returns true; on false nothing is added and the coin refill dialog is
            // requested instead.
            if (GameManager.getInstance().changeCoins(-price)) {

                GameManager.getInstance().changeBooster(Booster.Type.BOMB, count);
                AudioManager.getInstance().playSound("pay", 0);
                UIManager.getInstance().hideDialog();
            } else {
                UIManager.getInstance().showDialog(UIManager.Dialog.REFILL_COINS);
            }
        }
    };

    public RefillBombsDialog() {
        super();

        // The 32-pixel borders keep the atlas corners unstretched while the middle stretches to
        // the 440 by 470 size set below.
        final NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogBackground"), 32, 32, 32, 32));
        final Image background = new Image(backgroundDrawable);
        background.setSize(440, 470);

        addActor(background);

        // The dialog's bounds follow the background, and later positions are measured from them.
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
        // A scale of -1 mirrors the image, so with x at the right edge minus 12 it extends
        // leftwards, matching the decorations placed 12 in from the left.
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

        Image guy = new Image(ResourcesManager.getInstance().getCachedUIRegion("guyUgly"));
        // Centered horizontally, with its vertical middle on the top edge so its upper half rises
        // above the dialog.
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
        addActor(guy);

        // --------------------------------------------------------------------

        closeButton = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogCloseButton"));
        closeButton.addListener(new CloseButtonClickListener());
        closeButton.setOrigin(closeButton.getWidth() / 2, closeButton.getHeight() / 2);
        // Puts the button's center 10 pixels in from the top-right corner, so it overhangs both
        // edges.
        closeButton.setPosition(getWidth() - closeButton.getWidth() / 2 - 10, getHeight() - closeButton.getHeight() / 2 - 10);
        addActor(closeButton);

        // --------------------------------------------------------------------

        note = new Label(TranslationManager.getInstance().getStringByKey("dialog_refill_bombs_notice"), UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        note.setWrap(true);
        note.setWidth(background.getWidth());
        note.setFontScale(0.8f);
        note.setAlignment(Align.center);
        // With full dialog width, x comes to 0; y puts the label's top at the character's bottom,
        // using the wrapped text's preferred height.
        note.setPosition(getWidth() / 2 - note.getWidth() / 2, guy.getY() - note.getPrefHeight());
        addActor(note);

        // --------------------------------------------------------------------

        Image iconBombX1 = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/boosterBombIcon"));
        iconBombX1.setPosition(40, 45);
        addActor(iconBombX1);

        Label countX1X = new Label("x", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX1X.setFontScale(0.8f);
        // Lifts the "x" by half its scaled height above the icon's bottom so it sits beside the
        // icon.
        countX1X.setPosition(iconBombX1.getX() + iconBombX1.getWidth() + 10, iconBombX1.getY() + countX1X.getHeight() * countX1X.getFontScaleY() / 2);
        addActor(countX1X);

        Label countX1 = new Label("1", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX1.setFontScale(1f);
        countX1.setPosition(countX1X.getX() + countX1X.getWidth() + 5, countX1X.getY() - 5);
        addActor(countX1);

        // --------------------------------------------------------------------

        Image iconBombX3 = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/boosterBombIcon"));
        // Same arrangement as the single-bomb row, 120 pixels higher, in line with the three-bomb
        // button at y 160.
        iconBombX3.setPosition(40, 165);
        addActor(iconBombX3);

        Label countX3X = new Label("x", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX3X.setFontScale(0.8f);
        countX3X.setPosition(iconBombX3.getX() + iconBombX3.getWidth() + 10, iconBombX3.getY() + countX3X.getHeight() * countX3X.getFontScaleY() / 2);
        addActor(countX3X);

        Label countX3 = new Label("3", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX3.setFontScale(1f);
        countX3.setPosition(countX3X.getX() + countX3X.getWidth() + 5, countX3X.getY() - 5);
        addActor(countX3);

        // --------------------------------------------------------------------

        final NinePatchDrawable dialogButtonBackground = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogPlayButton"), 50, 50, 30, 40));

        Group buttonX1 = new Group();
        buttonX1.setName("x1");
        buttonX1.addListener(refillButtonClickListener);

        Image buttonX1Background = new Image(dialogButtonBackground);
        buttonX1Background.setSize(200, 102);
        // With touch disabled on every child, Group.hit finds no child and falls back to the
        // group's own bounds, so clicks land on the named group.
        buttonX1Background.setTouchable(Touchable.disabled);
        buttonX1.addActor(buttonX1Background);

        Image buttonX1Coin = new Image(ResourcesManager.getInstance().getCachedUIRegion("coin"));
        buttonX1Coin.setTouchable(Touchable.disabled);
        buttonX1Coin.setScale(0.7f);
        buttonX1.addActor(buttonX1Coin);

        // The shown price is literal text, not read from CandyLand.PRICE_REFILL_BOMBSX1, so
        // changing that constant leaves this label unchanged.
        Label buttonX1Label = new Label("15", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        buttonX1Label.setTouchable(Touchable.disabled);
        buttonX1Label.setFontScale(1);
        // Centers the price text plus the scaled coin in the 200-wide background, counting the
        // pair 10 pixels narrower than its sum; e.g. a 40-wide label and a 60-wide coin scaled to
        // 42 give 100 - (40 + 42 - 10) / 2 = 64.
        buttonX1Label.setPosition(buttonX1Background.getWidth() / 2 - (buttonX1Label.getWidth() * buttonX1Label.getFontScaleX() + buttonX1Coin.getWidth() * buttonX1Coin.getScaleX() - 10) / 2, 22);
        buttonX1.addActor(buttonX1Label);

        // Set only after the label is placed, because the coin starts where the label ends and
        // sits 5 pixels lower.
        buttonX1Coin.setPosition(buttonX1Label.getX() + buttonX1Label.getWidth(), buttonX1Label.getY() - 5);

        // Without this size the group has zero bounds and Group.hit never reports it, so the
        // button would get no touches.
        buttonX1.setSize(buttonX1Background.getWidth(), buttonX1Background.getHeight());
        buttonX1.setOrigin(buttonX1.getWidth() / 2, buttonX1.getHeight() / 2);
        buttonX1.setPosition(getWidth() - buttonX1.getWidth() - 40, 40);
        addActor(buttonX1);

        // --------------------------------------------------------------------

        Group buttonX3 = new Group();
        buttonX3.setName("x3");
        buttonX3.addListener(refillButtonClickListener);

        Image buttonX3Background = new Image(dialogButtonBackground);
        buttonX3Background.setSize(200, 102);
        buttonX3Background.setTouchable(Touchable.disabled);
        buttonX3.addActor(buttonX3Background);

        Image buttonX3Coin = new Image(ResourcesManager.getInstance().getCachedUIRegion("coin"));
        buttonX3Coin.setTouchable(Touchable.disabled);
        buttonX3Coin.setScale(0.7f);
        buttonX3.addActor(buttonX3Coin);

        // Like the single-bomb label, this text is independent of CandyLand.PRICE_REFILL_BOMBSX3.
        Label buttonX3Label = new Label("30", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        buttonX3Label.setTouchable(Touchable.disabled);
        buttonX3Label.setFontScale(1);
        buttonX3Label.setPosition(buttonX3Background.getWidth() / 2 - (buttonX3Label.getWidth() * buttonX3Label.getFontScaleX() + buttonX3Coin.getWidth() * buttonX3Coin.getScaleX() - 10) / 2, 22);
        buttonX3.addActor(buttonX3Label);

        buttonX3Coin.setPosition(buttonX3Label.getX() + buttonX3Label.getWidth(), buttonX3Label.getY() - 5);

        buttonX3.setSize(buttonX3Background.getWidth(), buttonX3Background.getHeight());
        buttonX3.setOrigin(buttonX3.getWidth() / 2, buttonX3.getHeight() / 2);
        buttonX3.setPosition(getWidth() - buttonX3.getWidth() - 40, 160);
        addActor(buttonX3);

        // --------------------------------------------------------------------

        setOrigin(getWidth() / 2, 0);
        setVisible(false);
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);
    }

    @Override
    public void onShow() {
        // The notice is fetched again on each show, so a translation change made after
        // construction appears.
        note.setText(TranslationManager.getInstance().getStringByKey("dialog_refill_bombs_notice"));
    }

    @Override
    public float getDeltaY() {
        return -60;
    }
}
