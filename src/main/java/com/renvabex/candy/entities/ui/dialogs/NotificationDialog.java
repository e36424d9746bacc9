/*
 * Builds a notification dialog 440 px wide, decorated like the other dialogs, with an upset
 * character on top and a Table holding a wrapped message above a close button. setNotification
 * sets the text and then resizes the background and the dialog to the table's preferred height,
 * keeping the dialog's vertical centre. Clicking the button only hides the dialog through
 * UIManager. onShow reloads the button caption from TranslationManager each time the dialog is
 * shown.
 */
package com.renvabex.candy.entities.ui.dialogs;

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
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.UIManager;

public class NotificationDialog extends AbstractDialog
{
    /**
     * Kept as fields because setNotification resizes the background and moves the character after
     * every text change.
     */
    private Image background;
    private Image guy;
    private UIButton closeButton;

    private Label notification;

    /**
     * The table puts the message and the button in one column, and its width is fixed to the
     * dialog's width.
     */
    private Table layout;

    public NotificationDialog()
    {
        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager
            .getInstance()
            .get("graphics/graphics.atlas", TextureAtlas.class)
            .findRegion("dialogBackground"), 32, 32, 32, 32));
        background = new Image(backgroundDrawable);
        // The starting 440 by 440 size is only a default, because setNotification replaces the
        // height from the text.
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

        guy = new Image(ResourcesManager.getInstance().getCachedUIRegion("guyUpset"));
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
        addActor(guy);

        layout = new Table();
        layout.setWidth(getWidth());

        notification = new Label("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        // Wrapping at a fixed width makes the label's preferred height grow with its line count,
        // and setNotification reads that height back through the table.
        notification.setWrap(true);
        notification.setFontScale(0.8f);
        notification.setWidth(background.getWidth());
        notification.setAlignment(Align.center);
        // The message fills its cell horizontally with 20 px of padding on the left and right.
        layout.add(notification).fillX().pad(0, 20, 0, 20);

        closeButton = new UIButton(UICache.getInstance().getDialogButtonDrawable(), 300, 120);
        closeButton.addListener(new ButtonClickListener()
        {
            @Override
            public void onClicked(Actor actor)
            {
                UIManager.getInstance().hideDialog();
            }
        });
        closeButton.addLabel();
        layout.row();
        // row() starts a new table row, so the button sits under the message with a 20 px gap
        // above it.
        layout.add(closeButton).expandX().pad(20, 0, 0, 0);

        addActor(layout);

        setOrigin(getWidth() / 2, 0);
        setVisible(false);
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);
    }

    /**
     * The order matters: layout height, then background, then dialog height, and the character
     * last because it reads getHeight(). For example, a preferred height of 200 gives a 370 px
     * dialog, with the layout 20 px from the bottom and 150 px above it. The dialog keeps its
     * vertical centre.
     */
    public void setNotification(String text)
    {
        notification.setText(text);
        // resize the dialog to fit the wrapped text and keep the character on top
        layout.setHeight(layout.getPrefHeight());
        background.setHeight(layout.getHeight() + 170);
        // Moving y by half the height change keeps the centre in place; shrinking from 440 to 370
        // raises y by 35.
        setY(getY() + (getHeight() - background.getHeight()) / 2);
        setHeight(background.getHeight());
        // The table is anchored 20 px above the dialog's bottom after its height has been set.
        layout.setY(20);
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
    }

    @Override
    public void onShow()
    {
        // The caption is read from translations on every show, not once in the constructor.
        closeButton.setText(TranslationManager.getInstance().getStringByKey("dialog_notification_close"));
    }
}
