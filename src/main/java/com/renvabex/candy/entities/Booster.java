/*
 * Builds a booster button as a group of background, icon, count badge, count label and lock icon.
 * setType must run before the state or count methods, because each of them switches on the type,
 * and a switch on a null enum throws NullPointerException. Whether the booster is locked depends
 * on the level selected on the map scene. The count shown is read from PreferencesManager whenever
 * setType runs, updateState finds the booster available, or a UI_UPDATE_BOOSTERS event arrives.
 */
package com.renvabex.candy.entities;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.game.map.Level;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.scenes.MapScene;

public class Booster extends Group implements EventsManager.IEventHandler {

    public enum State {
        LOCKED, AVAILABLE
    }

    public enum Type {
        BOMB, MIXER, STORM
    }

    // Views
    private Image background;

    /**
     * Badge image behind the count label; onCountChanged declares a local int with the same name
     * that hides this field.
     */
    private Image icon;
    private Image count;

    private Image lockIcon;

    // Other
    private Type type;

    private Label countLabel;

    public Booster() {
        // Transform is enabled so that scaling or rotating this group about the centred origin set
        // below also affects its children.
        setTransform(true);

        background = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/boosterBackground"));
        background.setTouchable(Touchable.disabled);
        addActor(background);

        // The group takes the background's size, so the lock icon is centred and the origin is set
        // against the background's bounds.
        setSize(background.getWidth(), background.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        icon = new Image();
        icon.setTouchable(Touchable.disabled);
        addActor(icon);

        count = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/boosterCount"));
        count.setTouchable(Touchable.disabled);
        addActor(count);

        lockIcon = new Image(ResourcesManager.getInstance().getCachedUIRegion("boosterLock"));
        lockIcon.setTouchable(Touchable.disabled);
        lockIcon.setPosition(getWidth() / 2 - lockIcon.getWidth() / 2, getHeight() / 2 - lockIcon.getHeight() / 2);
        addActor(lockIcon);

        // Starts as "+" until onCountChanged replaces it; the constructor does not call
        // onCountChanged, because type is still unset.
        countLabel = new Label("+", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        countLabel.setPosition(10f, -9f);
        countLabel.setFontScale(0.8f);
        countLabel.setTouchable(Touchable.disabled);
        countLabel.setWidth(30f);
        countLabel.setAlignment(Align.center);
        addActor(countLabel);

        // Registers once per instance for the refresh event that handle reacts to.
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.UI_UPDATE_BOOSTERS, this);
    }

    /**
     * Locked hides the icon, badge and label, shows the lock and blocks touch on the whole group;
     * available does the reverse and also refreshes the count text.
     */
    public void updateState() {
        if (getState().equals(State.LOCKED)) {
            count.setVisible(false);
            countLabel.setVisible(false);
            icon.setVisible(false);

            setTouchable(Touchable.disabled);
            lockIcon.setVisible(true);
        } else {
            count.setVisible(true);
            countLabel.setVisible(true);
            icon.setVisible(true);

            setTouchable(Touchable.enabled);
            lockIcon.setVisible(false);

            onCountChanged();
        }
    }

    public State getState() {
        // With no level selected the booster always reports LOCKED.
        Level level = MapScene.getInstance().getMap().getSelectedLevel();

        if (level != null) {
            int levelID = 99;

            switch (type) {
                case BOMB:
                    levelID = CandyLand.BOOSTER_BOMB_UNLOCK_LEVEL;
                    break;

                case MIXER:
                    levelID = CandyLand.BOOSTER_MIXER_UNLOCK_LEVEL;
                    break;

                case STORM:
                    levelID = CandyLand.BOOSTER_STORM_UNLOCK_LEVEL;
                    break;
            }

            // Unlock is inclusive: with an unlock constant of 5, level 5 gives AVAILABLE and level
            // 4 gives LOCKED.
            if (levelID <= level.getLevelID()) {
                return State.AVAILABLE;
            }
        }

        return State.LOCKED;
    }

    public void onCountChanged() {
        int count = 0;
        switch (type) {
            case BOMB:
                count = PreferencesManager.getInstance().getBombs();
                break;

            case MIXER:
                count = PreferencesManager.getInstance().getMixers();
                break;

            case STORM:
                count = PreferencesManager.getInstance().getStorms();
                break;
        }

        // Zero or a negative count shows "+" instead of a number; 3 shows "3".
        if (count > 0) {
            countLabel.setText(String.format("%d", count));
        } else {
            countLabel.setText("+");
        }
    }

    public int getCount() {
        switch (type) {
            case BOMB:
                return PreferencesManager.getInstance().getBombs();

            case MIXER:
                return PreferencesManager.getInstance().getMixers();

            case STORM:
                return PreferencesManager.getInstance().getStorms();
        }

        // Reached only if the switch matches no case, since a switch with no default needs a
        // return after it to compile.
        return 0;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;

        switch (type) {
            case BOMB:
                icon.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("level/boosterBombIcon"));
                icon.setPosition(20f, 20f);
                break;

            case MIXER:
                icon.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("level/boosterMixerIcon"));
                icon.setPosition(30f, 20f);
                break;

            case STORM:
                icon.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("level/boosterStormIcon"));
                icon.setPosition(30f, 20f);
                break;
        }

        // The Image was built with no drawable, so its size is set to the new drawable's preferred
        // size.
        icon.setSize(icon.getPrefWidth(), icon.getPrefHeight());

        onCountChanged();
    }

    @Override
    public void handle(EventsManager.Event event, EventsManager.IEventArg arg) {
        switch (event) {
            case UI_UPDATE_BOOSTERS:
                onCountChanged();
                break;
        }
    }

}
