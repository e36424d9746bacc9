/*
 * Shows one level goal as a scene2d group: the candy icon, a "collected/required" counter and a
 * completion mark that replaces the counter. `setRequirement` links the view and the `Requirement`
 * both ways, so the model's `callOnItemCollected` reaches `onItemCollected` here. A requirement
 * must be set before `reset` or `onItemCollected` is called.
 */
package com.renvabex.candy.entities;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.UICache;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.managers.ResourcesManager;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class LevelRequirement extends Group {

    private Requirement requirement;
    private Image candyView;
    private Image modificationView;
    private Label countView;
    private Image completeView;

    public LevelRequirement() {
        // The group's own transform is skipped when drawing; the children still carry their own
        // positions and scales.
        setTransform(false);

        candyView = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/candyRed"));
        candyView.setScale(0.8f);
        // The origin is centred so the collection pulse scales the icon around its middle.
        candyView.setOrigin(candyView.getWidth() / 2f, candyView.getHeight() / 2f);
        candyView.setPosition(0, 10);
        addActor(candyView);

        modificationView = new Image();
        modificationView.setPosition(0, 10);
        addActor(modificationView);

        countView = new Label("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL_NO_SHADOW));
        countView.setPosition(32, 6);
        countView.setAlignment(Align.center);
        countView.setFontScale(0.85f);
        addActor(countView);

        completeView = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/requirementComplete"));
        completeView.setPosition(22, 5);
        completeView.setVisible(false);
        addActor(completeView);
    }

    public boolean isRequirementEnabled() {
        return getRequirement().isEnabled();
    }

    public Requirement getRequirement() {
        return requirement;
    }

    public void setRequirement(Requirement requirement) {
        this.requirement = requirement;
        this.requirement.setLevelRequirement(this);
    }

    public void onItemCollected() {
        // The first time the collected count reaches the required count, the counter is swapped
        // for the completion mark. Later calls fall to the other branch, which updates the hidden
        // counter text and pulses the icon.
        if (requirement.getCollectedCount() >= requirement.getRequiredCount() && !completeView.isVisible()) {
            countView.setVisible(false);
            completeView.setVisible(true);
        } else {
            countView.setText(String.format("%d/%d", requirement.getCollectedCount(), requirement.getRequiredCount()));

            candyView.clearActions();
            // Clearing first stops an earlier pulse from stacking; the icon grows to full size and
            // back to 0.8 over 0.4 s in total.
            candyView.addAction(sequence(scaleTo(1f, 1f, .2f), scaleTo(0.8f, 0.8f, 0.2f)));
        }
    }

    public void reset() {
        // With no type, the icon keeps its previous drawable, which is the red candy region on a
        // fresh view. After a swap, the size is reset to the new region's preferred size.
        if (requirement.getType() != null) {
            candyView.setDrawable(ResourcesManager.getInstance().getCachedUIRegion(Candy.getCandyDrawableNameByTypeAndModification(requirement.getType(), requirement.getModification(), 1)));
            candyView.setSize(candyView.getPrefWidth(), candyView.getPrefHeight());
        }

        countView.setText(String.format("%d/%d", requirement.getCollectedCount(), requirement.getRequiredCount()));
        countView.setVisible(true);
        completeView.setVisible(false);
    }
}
