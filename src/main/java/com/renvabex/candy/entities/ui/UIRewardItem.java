/*
 * Shows one reward as an icon followed by an "x" sign and a count, inside a fixed 180 by 100 box.
 * setIcon picks the image region for a bonus type and centers it vertically. setCount replaces the
 * number text.
 */
package com.renvabex.candy.entities.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renvabex.candy.UICache;
import com.renvabex.candy.game.map.bonuses.AbstractBonus;
import com.renvabex.candy.managers.ResourcesManager;

public class UIRewardItem extends Group
{
    /**
     * The icon starts with no drawable and zero size until setIcon is called.
     */
    private Image icon = new Image();
    private Label countX;
    private Label count;

    public UIRewardItem()
    {
        addActor(icon);

        countX = new Label("x", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countX.setPosition(90, 20);
        countX.setFontScale(0.8f);
        addActor(countX);

        // This label shows "x" until setCount is first called.
        count = new Label("x", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        count.setPosition(110, 15);
        addActor(count);

        // setIcon centers against this 100-unit height. For example, an 80-high icon lands at y =
        // 50 - 40 = 10.
        setSize(180, 100);
    }

    public void setCount(int count)
    {
        this.count.setText(String.format("%s", count));
    }

    public void setIcon(AbstractBonus.Type type)
    {
        // A type with no case here leaves the previous drawable in place.
        switch (type)
        {
            case COIN:
                icon.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("coin"));
                break;

            case POWER:
                icon.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("power"));
                break;

            case BOMB:
                icon.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("level/boosterBombIcon"));
                break;

            case MIXER:
                icon.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("level/boosterMixerIcon"));
                break;

            case STORM:
                icon.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("level/boosterStormIcon"));
                break;
        }

        // Changing the drawable does not resize an Image, so the icon is sized to the new region's
        // preferred size before it is centered.
        icon.setSize(icon.getPrefWidth(), icon.getPrefHeight());
        icon.setY(getHeight() / 2 - icon.getHeight() / 2);
    }
}
