/*
 * Displays one requirement as a scaled candy image with the required count beside it.
 * setRequirement must run before reset or isRequirementEnabled, because both read the stored
 * requirement without a null check. reset swaps in the candy drawable matching the requirement's
 * type and modification and updates the count text.
 */
package com.renvabex.candy.entities;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.UICache;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.managers.ResourcesManager;

public class DialogRequirement extends Group {

    private Requirement requirement;

    private Image candyView;
    private Label countView;

    public DialogRequirement() {
        // Children are drawn without this group's transform, so any scale must be set on the
        // children, as the candy image below does.
        setTransform(false);

        candyView = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/candyRed"));

        candyView.setScale(0.8f);
        // The origin is centred so the 0.8 scale shrinks the image about its middle.
        candyView.setOrigin(candyView.getWidth() / 2, candyView.getHeight() / 2);
        candyView.setPosition(0f, 14f);
        addActor(candyView);

        countView = new Label("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL_NO_SHADOW));
        countView.setPosition(32f, 6f);
        countView.setFontScale(0.9f);
        countView.setAlignment(Align.center);
        addActor(countView);

        // Uses the candy image's unscaled size, so the group's bounds ignore the 0.8 scale.
        setSize(candyView.getWidth(), candyView.getHeight());
    }

    public boolean isRequirementEnabled() {
        return getRequirement().isEnabled();
    }

    public Requirement getRequirement() {
        return requirement;
    }

    public void setRequirement(Requirement requirement) {
        this.requirement = requirement;
    }

    public void reset() {
        // With a null type the drawable is left unchanged and only the count is refreshed.
        if (requirement.getType() != null) {
            candyView.setDrawable(
                ResourcesManager.getInstance().getCachedUIRegion(
                    Candy.getCandyDrawableNameByTypeAndModification(
                        requirement.getType(),
                        requirement.getModification(),
                        1
                    )
                )
            );
            // Resizes to the new drawable's preferred size so a different region is not stretched
            // to the old bounds.
            candyView.setSize(candyView.getPrefWidth(), candyView.getPrefHeight());
        }

        countView.setText(String.format("%d", requirement.getRequiredCount()));
        countView.setVisible(true);
    }

}
