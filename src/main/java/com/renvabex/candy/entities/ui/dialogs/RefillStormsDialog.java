/*
 * Builds a fixed-size dialog that sells storm boosters in packs of one or three, with a close
 * button and a translated note. Both purchase buttons are Groups that share one click listener; it
 * reads the clicked group's name to pick a price constant and a count. It then tries to take the
 * coins through GameManager: on success it grants the boosters, plays a sound and hides the
 * dialog, and otherwise it opens the coin refill dialog. The constructor lays out every actor once
 * and leaves the dialog hidden and centred in design coordinates, while onShow only reloads the
 * note text.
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

public class RefillStormsDialog extends AbstractDialog
{
    private Image closeButton;
    /**
     * Kept as a field so onShow can replace its text each time the dialog is shown.
     */
    private Label note;

    // The purchase buttons are told apart by their actor names ("x1", "x3")
    private ButtonClickListener refillButtonClickListener = new ButtonClickListener()
    {
        @Override
        public void onClicked(Actor actor)
        {
            // If the name is neither "x1" nor "x3", both values stay 0, and the coin call below is
            // made with a zero change.
            int price = 0;
            int count = 0;

            if (actor.getName().equals("x1"))
            {
                price = CandyLand.PRICE_REFILL_STORMSX1;
                count = 1;
            }
            else if (actor.getName().equals("x3"))
            {
                price = CandyLand.PRICE_REFILL_STORMSX3;
                count = 3;
            }

            // Coins are taken first, and the boosters are granted only when changeCoins reports
            // success, so a failed payment never adds storms.
            if (GameManager.getInstance().changeCoins(-price))
            {
                GameManager.getInstance().changeBooster(Booster.Type.STORM, count);
                AudioManager.getInstance().playSound("pay", 0f);
                UIManager.getInstance().hideDialog();
            }
            else
            {
                // The storm dialog is not hidden here; the coin refill dialog is requested on top
                // of the current state.
                UIManager.getInstance().showDialog(UIManager.Dialog.REFILL_COINS);
            }
        }
    };

    public RefillStormsDialog()
    {
        super();

        // The 32-pixel nine-patch borders keep the corners unscaled while the background stretches
        // to 440x470.
        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager
                .getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogBackground"), 32, 32, 32, 32));
        Image background = new Image(backgroundDrawable);
        background.setSize(440, 470);
        addActor(background);

        // The dialog takes its size from the background, so every later getWidth()/getHeight()
        // call in this constructor gives 440 and 470; this must come before any position that
        // depends on them.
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
        // A negative scaleX mirrors the image around its default bottom-left origin, so it draws
        // leftwards from x; placing it at width - 12 puts it against the right edge.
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

        Image guy = new Image(ResourcesManager.getInstance().getCachedUIRegion("guyUgly"));
        // The character is centred horizontally, and its vertical middle sits on the top edge, so
        // half of it rises above the dialog (y = 470 - height / 2).
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
        addActor(guy);

        closeButton = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogCloseButton"));
        closeButton.addListener(new CloseButtonClickListener());
        // With a centred origin, any scale applied to the button happens about its middle.
        closeButton.setOrigin(closeButton.getWidth() / 2, closeButton.getHeight() / 2);
        // Places the button's centre 10 pixels in from the top-right corner, so it overhangs the
        // edge.
        closeButton.setPosition(getWidth() - closeButton.getWidth() / 2 - 10, getHeight() - closeButton.getHeight() / 2 - 10);
        addActor(closeButton);

        note = new Label(TranslationManager.getInstance().getStringByKey("dialog_refill_storms_notice"),
                UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        note.setWrap(true);
        note.setWidth(background.getWidth());
        note.setFontScale(0.8f);
        note.setAlignment(Align.center);
        // The note is as wide as the dialog, so x works out to 0, and its wrapped preferred height
        // places its top just under the character's bottom edge.
        note.setPosition(getWidth() / 2 - note.getWidth() / 2, guy.getY() - note.getPrefHeight());
        addActor(note);

        Image iconStormX1 = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/boosterStormIcon"));
        iconStormX1.setPosition(40, 45);
        addActor(iconStormX1);

        Label countX1X = new Label("x", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX1X.setFontScale(0.8f);
        // The "x" sits just right of the icon, lifted by half its scaled height (label height *
        // 0.8 / 2).
        countX1X.setPosition(iconStormX1.getX() + iconStormX1.getWidth(),
                iconStormX1.getY() + (countX1X.getHeight() * countX1X.getFontScaleY()) / 2);
        addActor(countX1X);

        Label countX1 = new Label("1", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX1.setFontScale(1);
        // The count label starts 5 pixels right of the "x" and 5 pixels lower, because it is drawn
        // at full font scale.
        countX1.setPosition(countX1X.getX() + countX1X.getWidth() + 5, countX1X.getY() - 5);
        addActor(countX1);

        Image iconStormX3 = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/boosterStormIcon"));
        iconStormX3.setPosition(40, 165);
        addActor(iconStormX3);

        Label countX3X = new Label("x", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX3X.setFontScale(0.8f);
        countX3X.setPosition(iconStormX3.getX() + iconStormX3.getWidth(),
                iconStormX3.getY() + (countX3X.getHeight() * countX3X.getFontScaleY()) / 2);
        addActor(countX3X);

        Label countX3 = new Label("3", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX3.setFontScale(1);
        countX3.setPosition(countX3X.getX() + countX3X.getWidth() + 5, countX3X.getY() - 5);
        addActor(countX3);

        // The button nine-patch uses borders of 50 left, 50 right, 30 top and 40 bottom, which
        // differ from the background's.
        NinePatchDrawable dialogButtonBackground = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance()
                .get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogPlayButton"), 50, 50, 30, 40));

        Group buttonX1 = new Group();
        buttonX1.setName("x1");
        // Every child below is made untouchable, so the hit test falls through to this named
        // Group, and the shared listener can tell the buttons apart by name.
        buttonX1.addListener(refillButtonClickListener);

        Image buttonX1Background = new Image(dialogButtonBackground);
        buttonX1Background.setSize(200, 102);
        buttonX1Background.setTouchable(Touchable.disabled);
        buttonX1.addActor(buttonX1Background);

        Image buttonX1Coin = new Image(ResourcesManager.getInstance().getCachedUIRegion("coin"));
        buttonX1Coin.setTouchable(Touchable.disabled);
        buttonX1Coin.setScale(0.7f);
        buttonX1.addActor(buttonX1Coin);

        Label buttonX1Label = new Label("15", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        buttonX1Label.setTouchable(Touchable.disabled);
        buttonX1Label.setFontScale(1);
        // Centres the price-and-coin pair in the 200-pixel button: x = 100 - (labelWidth +
        // coinWidth * 0.7 - 10) / 2; for example, a 40-pixel label and a 60-pixel coin give 100 -
        // (40 + 42 - 10) / 2 = 64.
        buttonX1Label.setPosition(buttonX1Background.getWidth() / 2 - (buttonX1Label.getWidth() * buttonX1Label.getFontScaleX()
                + buttonX1Coin.getWidth() * buttonX1Coin.getScaleX() - 10) / 2, 22);
        buttonX1.addActor(buttonX1Label);

        // The coin is positioned only after the label, because it is placed right of the label's
        // final x.
        buttonX1Coin.setPosition(buttonX1Label.getX() + buttonX1Label.getWidth(), buttonX1Label.getY() - 5);

        // The Group needs an explicit size to receive hits, since its children cannot be touched.
        buttonX1.setSize(buttonX1Background.getWidth(), buttonX1Background.getHeight());
        buttonX1.setOrigin(buttonX1.getWidth() / 2, buttonX1.getHeight() / 2);
        // Right-aligned 40 pixels from the edge: x = 440 - 200 - 40 = 200; the three-pack button
        // sits at the same x, 120 pixels higher.
        buttonX1.setPosition(getWidth() - buttonX1.getWidth() - 40, 40);
        addActor(buttonX1);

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

        Label buttonX3Label = new Label("30", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        buttonX3Label.setTouchable(Touchable.disabled);
        buttonX3Label.setFontScale(1);
        buttonX3Label.setPosition(buttonX3Background.getWidth() / 2 - (buttonX3Label.getWidth() * buttonX3Label.getFontScaleX()
                + buttonX3Coin.getWidth() * buttonX3Coin.getScaleX() - 10) / 2, 22);
        buttonX3.addActor(buttonX3Label);

        buttonX3Coin.setPosition(buttonX3Label.getX() + buttonX3Label.getWidth(), buttonX3Label.getY() - 5);

        buttonX3.setSize(buttonX3Background.getWidth(), buttonX3Background.getHeight());
        buttonX3.setOrigin(buttonX3.getWidth() / 2, buttonX3.getHeight() / 2);
        buttonX3.setPosition(getWidth() - buttonX3.getWidth() - 40, 160);
        addActor(buttonX3);

        // The origin is the bottom centre, and the dialog starts hidden, centred on the design
        // resolution at x = DESIGN_WIDTH / 2 - 220.
        setOrigin(getWidth() / 2, 0);
        setVisible(false);
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2,
                CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);
    }

    @Override
    public void onShow()
    {
        // Reloads the note text on every show, so it follows the current translation.
        note.setText(TranslationManager.getInstance().getStringByKey("dialog_refill_storms_notice"));
    }

    @Override
    public float getDeltaY()
    {
        // Returns a fixed vertical offset to the base dialog; RewardDialog returns -100 for the
        // same hook.
        return -60;
    }
}
