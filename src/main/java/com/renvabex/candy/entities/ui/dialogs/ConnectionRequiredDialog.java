/*
 * Dialog saying a connection is required, with a pulsing icon, a wrapped translated message and a
 * close button that asks the UI manager to hide the dialog. The constructor builds a 440x440
 * nine-patch frame with decorative images, plus a table that holds the icon, the text and the
 * button. onShow runs from AbstractDialog.show before the slide starts. It fills the text and
 * button label, then resizes the background and the dialog to the table's preferred height, so the
 * slide centres the final size.
 */
package com.renvabex.candy.entities.ui.dialogs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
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
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.UIManager;

public class ConnectionRequiredDialog extends AbstractDialog {

    private Image background;
    private Table layout;
    private Label notification;
    private UIButton closeButton;

    public ConnectionRequiredDialog() {
        // Nine-patch with 32-pixel borders on every side, so the frame's corners keep their shape
        // when the background is stretched to 440 or resized later in setNotification.
        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogBackground"), 32, 32, 32, 32));
        background = new Image(backgroundDrawable);
        background.setSize(440, 440);
        addActor(background);
        setSize(background.getWidth(), background.getHeight());

        Image details00 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details00.setPosition(12, 100);
        addActor(details00);

        Image details01 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details01.setPosition(12, 300);
        addActor(details01);

        Image details03 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        // A negative x scale mirrors the image about its left edge, which is its default origin.
        // Placing it at width - 12 therefore makes it reach leftward from the right border.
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

        layout = new Table();
        layout.setWidth(getWidth());

        Image icon = new Image(ResourcesManager.getInstance().getCachedUIRegion("connectionIcon"));
            // Origin at the bottom centre makes the squash grow up and out from the icon's base
            // rather than from its corner.
            icon.setOrigin(icon.getWidth() / 2, 0);
            // repeat(-1) loops forever: squash to 1.2 by 0.8 over 0.6 s, then spring back to
            // normal size over 1 s with an elastic ease.
            icon.addAction(repeat(-1,
                sequence(
                    scaleTo(1.2f, 0.8f, .6f, Interpolation.pow2Out),
                    scaleTo(1f, 1f, 1f, Interpolation.elasticOut)
                )));

        layout.add(icon).expandX().pad(40, 0, 0, 0).row();


        notification = new Label("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        notification.setWrap(true);
        notification.setFontScale(0.8f);
        notification.setWidth(background.getWidth());
        notification.setAlignment(Align.center);
        layout.add(notification).fillX().pad(0, 30, 0, 30);


        closeButton = new UIButton(UICache.getInstance().getDialogButtonDrawable(), 240, 100);
        closeButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(Actor actor) {
                UIManager.getInstance().hideDialog();
            }
        });
        closeButton.addLabel();

        layout.row();
        layout.add(closeButton).expandX().pad(20, 0, 40, 0);

        addActor(layout);

        // Bottom-centre origin makes the squash in show and hide scale around the dialog's bottom
        // edge.
        setOrigin(getWidth() / 2, 0);
        setVisible(false);
        // Centres the dialog in design coordinates; show later overwrites the y when it starts the
        // slide.
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);

    }

    public void setNotification(String text) {
        notification.setText(text);
        // Laying out the table first makes its preferred height reflect the newly wrapped text.
        // The background and the group then take that height, so a longer message yields a dialog
        // taller or shorter than the constructor's 440.
        layout.layout();
        layout.setHeight(layout.getPrefHeight());
        background.setHeight(layout.getHeight());
        setHeight(background.getHeight());
    }

    @Override
    public void onShow() {
        setNotification(TranslationManager.getInstance().getStringByKey("dialog_connection_notification"));
        closeButton.setText(TranslationManager.getInstance().getStringByKey("dialog_notification_close"));
    }

}
