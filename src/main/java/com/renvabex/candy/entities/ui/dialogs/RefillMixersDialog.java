/*
 * Builds a fixed-size dialog that sells mixer boosters for coins. The constructor lays out the
 * background, decorations, a character image, the close button, a notice and two purchase rows,
 * then hides the dialog and centres it on the design resolution. Both purchase buttons are Groups
 * that share one listener. The listener tells them apart by actor name, picks a price and
 * quantity, and asks GameManager to take the coins. On success it adds MIXER boosters, plays a
 * sound and hides the dialog; otherwise it opens the coin refill dialog. onShow reloads the notice
 * text each time the dialog appears.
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

public class RefillMixersDialog extends AbstractDialog {

    private Image closeButton;
    /**
     * Kept as a field because onShow replaces its text after construction.
     */
    private Label note;

    public RefillMixersDialog() {
        // The nine-patch keeps 32-unit borders on every side, so stretching it to 440x470 below
        // scales only the middle and leaves the corners unstretched.
        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogBackground"), 32, 32, 32, 32));
        Image background = new Image(backgroundDrawable);
        background.setSize(440, 470);
        addActor(background);
        // The group takes the background's size here, and every later position that reads getWidth
        // or getHeight depends on this call coming first.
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
        // A negative X scale mirrors the image about its left edge, which is the default origin.
        // Placing it at width - 12 therefore makes it extend leftwards and end 12 units inside the
        // right border.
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
        // Centred horizontally, with its vertical midpoint on the dialog's top edge so that the
        // upper half sticks out. With height 470 and a 200-tall image, y is 370 and the image's
        // top reaches 570.
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
        addActor(guy);

        closeButton = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogCloseButton"));
        closeButton.addListener(new CloseButtonClickListener());
        closeButton.setOrigin(closeButton.getWidth() / 2, closeButton.getHeight() / 2);
        // Puts the button's centre 10 units in from the top-right corner, so the button straddles
        // the frame edge.
        closeButton.setPosition(getWidth() - closeButton.getWidth() / 2 - 10, getHeight() - closeButton.getHeight() / 2 - 10);
        addActor(closeButton);

        note = new Label(TranslationManager.getInstance().getStringByKey("dialog_refill_mixers_notice"), UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        note.setWrap(true);
        note.setWidth(background.getWidth());
        note.setFontScale(0.8f);
        note.setAlignment(Align.center);
        // Wrap and width are set before getPrefHeight is read, so the height reflects the text
        // wrapped to 440 units. The label then sits directly below the character's bottom edge.
        note.setPosition(getWidth() / 2 - note.getWidth() / 2, guy.getY() - note.getPrefHeight());
        addActor(note);

        Image iconMixerX1 = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/boosterMixerIcon"));
        iconMixerX1.setPosition(40, 45);
        addActor(iconMixerX1);

        Label countX1X = new Label("x", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX1X.setFontScale(0.8f);
        // The "x" overlaps the icon's right side by 15 units and is raised by half of its
        // font-scaled height above the icon's bottom.
        countX1X.setPosition(iconMixerX1.getX() + iconMixerX1.getWidth() - 15, iconMixerX1.getY() + countX1X.getHeight() * countX1X.getFontScaleY() / 2);
        addActor(countX1X);

        Label countX1 = new Label("1", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX1.setFontScale(1);
        countX1.setPosition(countX1X.getX() + countX1X.getWidth() + 5, countX1X.getY() - 5);
        addActor(countX1);

        Image iconMixerX3 = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/boosterMixerIcon"));
        iconMixerX3.setPosition(40, 165);
        addActor(iconMixerX3);

        Label countX3X = new Label("x", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX3X.setFontScale(0.8f);
        countX3X.setPosition(iconMixerX3.getX() + iconMixerX3.getWidth() - 15, iconMixerX3.getY() + countX3X.getHeight() * countX3X.getFontScaleY() / 2);
        addActor(countX3X);

        Label countX3 = new Label("3", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX3.setFontScale(1);
        countX3.setPosition(countX3X.getX() + countX3X.getWidth() + 5, countX3X.getY() - 5);
        addActor(countX3);

        // One drawable with insets of 50 left, 50 right, 30 top and 40 bottom, shared by both
        // button backgrounds.
        NinePatchDrawable dialogButtonBackground = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogPlayButton"), 50, 50, 30, 40));

        Group buttonX1 = new Group();
        buttonX1.setName("x1");
        // The listener field is already assigned at this point, because instance field
        // initialisers run before the constructor body even though the field is declared further
        // down.
        buttonX1.addListener(refillButtonClickListener);
        Image buttonX1Background = new Image(dialogButtonBackground);
        buttonX1Background.setSize(200, 102);
        // Children are not touchable, so a hit falls through to the Group, whose name the shared
        // listener checks. The Group only registers hits inside its own bounds, which is why its
        // setSize call below matters.
        buttonX1Background.setTouchable(Touchable.disabled);
        buttonX1.addActor(buttonX1Background);
        Image buttonX1Coin = new Image(ResourcesManager.getInstance().getCachedUIRegion("coin"));
        buttonX1Coin.setTouchable(Touchable.disabled);
        buttonX1Coin.setScale(0.7f);
        buttonX1.addActor(buttonX1Coin);
        Label buttonX1Label = new Label("15", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        buttonX1Label.setTouchable(Touchable.disabled);
        buttonX1Label.setFontScale(1);
        // Centres the price text and the scaled coin together, allowing 10 units of overlap. For
        // example, a 36-wide label and a 50-wide coin give (36 + 35 - 10) / 2 = 30.5, so x = 100 -
        // 30.5 = 69.5.
        buttonX1Label.setPosition(buttonX1Background.getWidth() / 2 - (buttonX1Label.getWidth() * buttonX1Label.getFontScaleX() + buttonX1Coin.getWidth() * buttonX1Coin.getScaleX() - 10) / 2, 22);
        buttonX1.addActor(buttonX1Label);
        // The coin sits at the label's unscaled right edge, 5 units lower than the label.
        buttonX1Coin.setPosition(buttonX1Label.getX() + buttonX1Label.getWidth(), buttonX1Label.getY() - 5);
        buttonX1.setSize(buttonX1Background.getWidth(), buttonX1Background.getHeight());
        buttonX1.setOrigin(buttonX1.getWidth() / 2, buttonX1.getHeight() / 2);
        // Right-aligned 40 units from the dialog edge at y = 40, level with the single-mixer icon
        // row at y = 45.
        buttonX1.setPosition(getWidth() - buttonX1.getWidth() - 40, 40);
        addActor(buttonX1);

        Group buttonX3 = new Group();
        // This name must match the string tested in the listener; a name that matches neither
        // branch leaves price and count at 0.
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
        // The price shown is literal text, while the amount charged comes from
        // CandyLand.PRICE_REFILL_MIXERSX3, so changing a price means editing both places.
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

        // A bottom-centre origin makes any scale or rotation of the dialog pivot there. The dialog
        // starts hidden and is centred with x = DESIGN_WIDTH / 2 - 220.
        setOrigin(getWidth() / 2, 0);
        setVisible(false);
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);
    }

    @Override
    public void onShow() {
        // Reloads the translation on every show, so a language change after construction is picked
        // up. The position computed in the constructor stays as it was.
        note.setText(TranslationManager.getInstance().getStringByKey("dialog_refill_mixers_notice"));
    }

    @Override
    public float getDeltaY() {
        // A fixed offset handed to the base class; RefillPowerDialog returns the same value.
        return -60;
    }

    private ButtonClickListener refillButtonClickListener = new ButtonClickListener() {
        @Override
        public void onClicked(Actor actor) {
            int price = 0;
            int count = 0;

            // The branch is chosen by the Group name set in the constructor; a click on "x3" sets
            // the price to the x3 constant and the count to 3.
            if (actor.getName().equals("x1")) {
                price = CandyLand.PRICE_REFILL_MIXERSX1;
                count = 1;
            } else if (actor.getName().equals("x3")) {
                price = CandyLand.PRICE_REFILL_MIXERSX3;
                count = 3;
            }

            // The negated price goes to changeCoins, and boosters are granted only when it returns
            // true. When it returns false nothing is granted and the coin refill dialog opens
            // instead.
            if (GameManager.getInstance().changeCoins(-price)) {
                GameManager.getInstance().changeBooster(Booster.Type.MIXER, count);
                AudioManager.getInstance().playSound("pay", 0);
                // Runs after the grant and the sound, so the dialog closes only after a successful
                // purchase.
                UIManager.getInstance().hideDialog();
            } else {
                UIManager.getInstance().showDialog(UIManager.Dialog.REFILL_COINS);
            }
        }
    };
}
