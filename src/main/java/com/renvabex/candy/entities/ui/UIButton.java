/*
 * Button group that stretches any drawable to a given width and height as its background and can
 * carry one centered text label on top.
 */
package com.renvabex.candy.entities.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.UICache;

public class UIButton extends Group
{
    private Label label;
    private Image background;

    public UIButton(Drawable backgroundDrawable, float width, float height)
    {
        background = new Image(backgroundDrawable);
        background.setSize(width, height);
        // With the image untouchable, hits inside the bounds land on the group itself.
        background.setTouchable(Touchable.disabled);
        addActor(background);

        setSize(width, height);
        // Centered origin makes scale or rotation actions pivot around the middle of the button.
        setOrigin(width / 2, height / 2);
    }

    public void addLabel()
    {
        label = new Label("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        label.setAlignment(Align.center);
        label.setFontScale(0.8f);
        label.setTouchable(Touchable.disabled);
        // The label spans the full button width, so centered alignment centers the text
        // horizontally. Vertically it is centered and then raised by 3.
        label.setSize(getWidth(), label.getPrefHeight());
        label.setY(getHeight() / 2 - label.getHeight() / 2 + 3);
        addActor(label);
    }

    /**
     * The label exists only after addLabel has run, so addLabel must come first.
     */
    public void setText(String text)
    {
        label.setText(text);
    }
}
