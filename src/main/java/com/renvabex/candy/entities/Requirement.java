/*
 * Holds the progress of one level goal: a target candy type and modification, the required and
 * collected counts, and an enabled flag that starts false. Collecting items raises the count and,
 * unless told not to, tells the linked `LevelRequirement` view to refresh. That link is set only
 * through `LevelRequirement.setRequirement`, which has to happen before any collection with
 * `finalize` true.
 */
package com.renvabex.candy.entities;

import com.renvabex.candy.game.field.Candy;

public class Requirement {

    private int requiredCount, collectedCount;
    private Candy.Type type;
    private Candy.Modification modification;
    private boolean enabled;
    private LevelRequirement levelRequirement;

    public Requirement() {
        setEnabled(false);
    }

    public LevelRequirement getLevelRequirement() {
        return levelRequirement;
    }

    public void setLevelRequirement(LevelRequirement levelRequirement) {
        this.levelRequirement = levelRequirement;
    }

    public int getRequiredCount() {
        return requiredCount;
    }

    public void setRequiredCount(int requiredCount) {
        this.requiredCount = requiredCount;
    }

    public int getCollectedCount() {
        return collectedCount;
    }

    public void setCollectedCount(int collectedCount) {
        this.collectedCount = collectedCount;
    }

    public Candy.Type getType() {
        return type;
    }

    public void setType(Candy.Type type) {
        this.type = type;
    }

    public Candy.Modification getModification() {
        return modification;
    }

    public void setModification(Candy.Modification modification) {
        this.modification = modification;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void callOnItemCollected() {
        levelRequirement.onItemCollected();
    }

    public void collectItem() {
        collectItem(true);
    }

    /**
     * Passing `false` updates the count without touching the view, so several changes can be shown
     * with one later `callOnItemCollected`.
     */
    public void collectItem(boolean finalize) {
        setCollectedCount(getCollectedCount() + 1);
        if (finalize) callOnItemCollected();
    }

    /**
     * Adds `count` in one step, with at most one view refresh; a negative count lowers the total.
     */
    public void collectItems(boolean finalize, int count) {
        setCollectedCount(getCollectedCount() + count);
        if (finalize) callOnItemCollected();
    }

    public boolean isSatisfied() {
        // True as soon as collected reaches required, so a required count of 0 is satisfied from
        // the start.
        return getRequiredCount() <= getCollectedCount();
    }


}
