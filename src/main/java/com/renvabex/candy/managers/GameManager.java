/*
 * Holds the session state that is not persisted: a fixed pool of level requirements, a one-second
 * power refill tick and the game reference. Power, coins and boosters themselves live in
 * PreferencesManager. Each change method reads the stored value, writes the new one back and fires
 * the matching UI update event. loadLevel resets LevelScene, parses a level JSON file, refills the
 * requirement pool and configures the field generator, the field and the limits. act, called by
 * the owner with frame time, rechecks once a second how much power has refilled since the stored
 * timer.
 */
package com.renvabex.candy.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.entities.Booster;
import com.renvabex.candy.entities.Requirement;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.scenes.LevelScene;

/**
 * GameManager class is designed to handle main game state such as power, coins, boosters,
 * level loading and level requirements.
 * GameManager class is a Singleton.
 */
public class GameManager {
    /**
     * Single instance of the GameManager.
     */
    private static GameManager instance;

    /**
     * Size of the reusable requirement pool. It is also the most requirements a level can use,
     * since getRequirement returns null once every entry is enabled.
     */
    public static int MAX_REQUIREMENTS = 4;

    private CandyLand game;

    /**
     * Timer to update power.
     */
    private float powerUpdateTimer;

    public int tmpCandies;

    /**
     * Level requirements.
     */
    private Array<Requirement> requirements = new Array<Requirement>(MAX_REQUIREMENTS);

    /**
     * The pool is filled once with MAX_REQUIREMENTS objects that every level reuses; loadLevel
     * only toggles and overwrites them. Power refilled while the game was closed is granted on
     * first access, through recalculatePowerTimer.
     */
    private GameManager() {
        for (int i = 0; i < MAX_REQUIREMENTS; i++) {
            requirements.add(new Requirement());
        }

        recalculatePowerTimer();

        FieldHelper.fillQueues();
    }

    /**
     * delta is added to the stored count of the chosen type and may be negative to spend a
     * booster. The booster event fires after the switch for every type.
     */
    public void changeBooster(Booster.Type type, int delta) {
        switch (type) {
            case BOMB:
                PreferencesManager.getInstance().updateBombs(PreferencesManager.getInstance().getBombs() + delta);
                break;

            case MIXER:
                PreferencesManager.getInstance().updateMixers(PreferencesManager.getInstance().getMixers() + delta);
                break;

            case STORM:
                PreferencesManager.getInstance().updateStorms(PreferencesManager.getInstance().getStorms() + delta);
                break;
        }


        EventsManager.getInstance().executeEvent(EventsManager.Event.UI_UPDATE_BOOSTERS);
    }

    /**
     * Refuses any change that would leave power below zero and returns false with no side effects;
     * no upper cap is applied here. On success the refill timer is updated too. For example, power
     * 5 with delta -1 stores 4, and updatePowerTimer then starts the timer if 4 is below
     * INITIAL_POWER.
     */
    public boolean changePower(int delta) {
        boolean result = false;

        int power = PreferencesManager.getInstance().getPower();
        if (power + delta >= 0) {
            power += delta;
            PreferencesManager.getInstance().updatePower(power);

            PreferencesManager.getInstance().updatePowerTimer();

            EventsManager.getInstance().executeEvent(EventsManager.Event.UI_UPDATE_POWER);

            result = true;
        }

        return result;
    }

    /**
     * Same rule as changePower: coins 10 with delta -15 returns false and changes nothing. Any
     * accepted change, whether a gain or a spend, plays the coin sound.
     */
    public boolean changeCoins(int delta) {
        boolean result = false;

        int coins = PreferencesManager.getInstance().getCoins();
        if (coins + delta >= 0) {
            coins += delta;
            AudioManager.getInstance().playSound("coin", 0);
            PreferencesManager.getInstance().updateCoins(coins);

            EventsManager.getInstance().executeEvent(EventsManager.Event.UI_UPDATE_COINS);

            result = true;
        }

        return result;
    }

    /**
     * Returns the first disabled pool entry, so loadLevel must disable every entry before filling
     * them. Returns null once all MAX_REQUIREMENTS entries are in use.
     */
    public Requirement getRequirement() {
        for (int i = 0; i < MAX_REQUIREMENTS; i++) {
            if (!requirements.get(i).isEnabled()) {
                return requirements.get(i);
            }
        }

        return null;
    }

    /**
     * id indexes the pool directly, from 0 to MAX_REQUIREMENTS - 1, and the returned entry may be
     * disabled.
     */
    public Requirement getRequirementById(int id) {
        return requirements.get(id);
    }

    public Array<Requirement> getRequirements() {
        return requirements;
    }

    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }

        return instance;
    }

    public void loadLevel(String name) {
        LevelScene.getInstance().reset();

        // name is an internal file path. The cells array is optional, and moves and time default
        // to 0. The other keys are read with no presence check.
        JsonValue rootValue = CandyLand.jsonReader.parse(Gdx.files.internal(name));

        int columns = rootValue.get("columns").asInt();
        int rows = rootValue.get("rows").asInt();
        int[] cells = rootValue.get("field").asIntArray();

        int[] presetType = rootValue.get("presets").get("type").asIntArray();
        int[] presetModification = rootValue.get("presets").get("modification").asIntArray();

        for (Requirement requirement : requirements) {
            requirement.setEnabled(false);
        }

        // Each node reuses a pool entry. When a node omits type, the entry keeps the type from its
        // previous use, while a missing modification falls back to NORMAL.
        for (JsonValue node : rootValue.get("requirements")) {
            Requirement requirement = getRequirement();

            if (node.has("type")) {
                requirement.setType(Candy.getTypeByString(node.getString("type")));
            }

            if (node.has("modification")) {
                requirement.setModification(Candy.getModificationByString(node.getString("modification")));
            } else {
                requirement.setModification(Candy.Modification.NORMAL);
            }
            requirement.setRequiredCount(node.getInt("required"));
            requirement.setCollectedCount(0);
            requirement.setEnabled(true);
        }

        LevelScene.getInstance().setScores(rootValue.get("scores").asIntArray());

        LevelScene.getInstance().getField().getGenerator().setDifficulty(rootValue.get("generator").getFloat("difficulty"));
        LevelScene.getInstance().getField().getGenerator().loadGeneratorTypes(rootValue.get("generator").get("types"));
        LevelScene.getInstance().getField().getGenerator().loadGeneratorModifications(rootValue.get("generator").get("modifications"));

        // cellsMode stays null when the level has no cells array and is passed to loadField as
        // null.
        int[] cellsMode = null;
        if (rootValue.has("cells")) {
            cellsMode = rootValue.get("cells").asIntArray();
        }
        LevelScene.getInstance().getField().loadField(columns, rows, cells, presetType, presetModification, cellsMode);

        LevelScene.getInstance().setLimitations(rootValue.get("limitations").getInt("moves", 0), rootValue.get("limitations").getInt("time", 0));
    }

    /**
     * A shown dialog closes only if it allows skipping; otherwise the press is ignored. With no
     * dialog shown, the pause dialog opens only over a visible level.
     */
    public void back() {
        if (UIManager.getInstance().isDialogShown()) {
            if (UIManager.getInstance().isDialogCanBeSkipped()) {
                UIManager.getInstance().hideDialog();
            }
        } else if (LevelScene.getInstance().isVisible()) {
            UIManager.getInstance().showDialog(UIManager.Dialog.PAUSE);
        }
    }

    /**
     * Turns the whole refill intervals elapsed since the stored timer into power, capped so power
     * does not pass MAX_POWER. If TIME_TO_POWER_REFILL were 600000 ms and 1300000 ms had elapsed,
     * powers would be 2; at power MAX_POWER - 1 it would be cut to 1. A timer of -1 skips the
     * check, and a result of zero or less grants nothing.
     */
    private void recalculatePowerTimer() {
        if (PreferencesManager.getInstance().getPowerTimer() > 0) {
            long powers = (System.currentTimeMillis() - PreferencesManager.getInstance().getPowerTimer()) / CandyLand.TIME_TO_POWER_REFILL;
            if (PreferencesManager.getInstance().getPower() + powers > CandyLand.MAX_POWER) {
                powers = CandyLand.MAX_POWER - PreferencesManager.getInstance().getPower();
            }

            if (powers > 0) {
                changePower((int) powers);
            }
        }
    }

    /**
     * delta is in seconds. The accumulator is set back to zero instead of having 1 subtracted, so
     * leftover time beyond each second is dropped.
     */
    public void act(float delta) {
        powerUpdateTimer += delta;

        if (powerUpdateTimer >= 1.0f) {
            powerUpdateTimer = 0.0f;
            recalculatePowerTimer();
        }
    }

    public CandyLand getGame() {
        return game;
    }

    public void setGame(CandyLand game) {
        this.game = game;
    }
}
