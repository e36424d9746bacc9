/*
 * Builds a round button from two stacked backgrounds, normal and disabled, of which setActive
 * shows exactly one, with an optional icon drawn on top. The group takes its size from the normal
 * background, and setIcon centers against that size.
 */
package com.renvabex.candy.entities.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renvabex.candy.managers.ResourcesManager;

public class RoundButton extends Group
{
    private boolean active;
    private Image icon;
    private Image bgNormal = new Image(ResourcesManager.getInstance().getCachedUIRegion("roundButtonNormal"));
    private Image bgDisabled;

    public RoundButton()
    {
        addActor(bgNormal);
        bgDisabled = new Image(ResourcesManager.getInstance().getCachedUIRegion("roundButtonDisabled"));
        // Added after bgNormal, so it draws on top of it. Until setActive is first called, both
        // images are visible and this one hides the normal one.
        addActor(bgDisabled);
        setSize(bgNormal.getWidth(), bgNormal.getHeight());
    }

    public void setIcon(String region, float deltaX)
    {
        icon = new Image(ResourcesManager.getInstance().getCachedUIRegion(region));
        // Centers the icon, then shifts it right by deltaX and up by 4. For example, a 100-wide
        // button with a 40-wide icon and deltaX 2 puts the icon at x = 50 - 20 + 2 = 32.
        icon.setPosition(getWidth() / 2 - icon.getWidth() / 2 + deltaX, getHeight() / 2 - icon.getHeight() / 2 + 4);
        icon.setTouchable(Touchable.disabled);
        addActor(icon);
    }

    public void setActive(boolean active)
    {
        this.active = active;
        bgNormal.setVisible(active);
        bgDisabled.setVisible(!active);
    }
}
