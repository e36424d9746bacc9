/*
 * Builds a rating-request popup: a nine-patch panel with decorations, a character image straddling
 * the top edge, and a Table holding a star image, a wrapping notification and two side-by-side
 * buttons. The height isn't fixed. onShow sets the translated texts and calls setNotification,
 * which lays out the table, resizes the background and dialog to fit, and moves the character back
 * onto the new top edge. Cancel stores the selected level's ID plus 15 as the rate level. Confirm
 * stores 0 and opens a Google Play URL.
 */
package com.renvabex.candy.entities.ui.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.entities.ui.UIButton;
import com.renvabex.candy.listeners.ButtonClickListener;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.UIManager;
import com.renvabex.candy.scenes.MapScene;

public class RateDialog extends AbstractDialog {

    private Image background;
    private Image guy;
    private Table layout;
    private Label notification;
    private UIButton closeButton;
    private UIButton rateButton;

    public RateDialog() {
        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogBackground"), 32, 32, 32, 32));
        background = new Image(backgroundDrawable);
        // 460x440 is only the starting size; setNotification later overwrites the height.
        background.setSize(460, 440);
        addActor(background);

        setSize(background.getWidth(), background.getHeight());

        Image details00 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details00.setPosition(12, 100);
        addActor(details00);

        Image details01 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details01.setPosition(12, 300);
        addActor(details01);

        Image details03 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details03.setScaleX(-1);
        details03.setPosition(background.getWidth() - 12, 250);
        addActor(details03);

        Image details04 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details04.setScaleX(-0.8f);
        details04.setPosition(background.getWidth() - 12, 140);
        addActor(details04);

        Image details05 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails01"));
        details05.setPosition(background.getWidth() - 60, 30);
        addActor(details05);

        guy = new Image(ResourcesManager.getInstance().getCachedUIRegion("guyHappy"));
        // The character is centered horizontally with its vertical center on the top edge (y = 440
        // - h/2), so its upper half sticks out above the panel.
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
        addActor(guy);

        layout = new Table();
        // Only the width is set here; setNotification sets the table's height.
        layout.setWidth(getWidth());

        Image stars = new Image(ResourcesManager.getInstance().getCachedUIRegion("fiveStars"));
        stars.setSize(stars.getPrefWidth(), stars.getPrefHeight());

        layout.row();
        // The stars span both button columns, and expandY gives them any spare vertical space.
        layout.add(stars).colspan(2).expandY();

        layout.row();

        notification = new Label("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL_NO_SHADOW));
        notification.setWrap(true);
        notification.setWidth(background.getWidth());
        notification.setAlignment(Align.center);
        notification.setColor(Color.valueOf("ac4b04"));
        // The notification spans both columns and fills the width minus 20 px on each side, so it
        // wraps at about 460 - 40 = 420 px.
        layout.add(notification).fillX().colspan(2).pad(20, 20, 0, 20);


        closeButton = new UIButton(UICache.getInstance().getDialogButtonDrawable(), 200, 100);
        closeButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(Actor actor) {
                UIManager.getInstance().hideDialog();
                // Needs a selected level on the map; for example, level 12 stores 27.
                PreferencesManager.getInstance().setRateLevel(MapScene.getInstance().getMap().getSelectedLevel().getLevelID() + 15);
            }
        });
        closeButton.addLabel();


        rateButton = new UIButton(UICache.getInstance().getDialogButtonDrawable(), 200, 100);
        rateButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(Actor actor) {
                UIManager.getInstance().hideDialog();
                PreferencesManager.getInstance().setRateLevel(0);
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
            }
        });
        rateButton.addLabel();

        layout.row();
        // One button per column, each 20 px below the notification.
        layout.add(closeButton).pad(20, 0, 0, 0);
        layout.add(rateButton).pad(20, 0, 0, 0);

        addActor(layout);

        setOrigin(getWidth() / 2, 0);
        setVisible(false);

        // Centering uses the initial 440 height. setNotification keeps y, so a height change grows
        // or shrinks the dialog from its fixed bottom edge.
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);
    }

    public void setNotification(String text) {
        notification.setText(text);
        // Laying out first lets the wrapped label be measured at its final width before the
        // preferred height is read.
        layout.layout();
        layout.setHeight(layout.getPrefHeight());

        // this little math is coupled with layout paddings
        background.setHeight (layout.getHeight() + 170);
        // For example, a table preferred height of 300 gives a background and dialog height of
        // 470: 20 px below the table and 150 px above it.
        setHeight(background.getHeight());
        layout.setY(20);

        // the height changed, so the guy has to be placed again
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
    }

    @Override
    public void onShow() {
        closeButton.setText(TranslationManager.getInstance().getStringByKey("dialog_rate_cancel"));
        rateButton.setText(TranslationManager.getInstance().getStringByKey("dialog_rate_confirm"));

        // Called after the button texts are set, so the layout is measured with the current texts.
        setNotification(TranslationManager.getInstance().getStringByKey("dialog_rate_notification"));
    }

    /**
     * The base class reads this offset; this dialog always reports -100.
     */
    @Override
    public float getDeltaY() {
        return -100;
    }
}
