/*
 * Shows and hides tutorial overlays described in tutorial.json, using UI elements that other code
 * registers by type name. showTutorial rebuilds the current Tutorial from a named entry by having
 * each registered element that matches an entry's type show itself with that entry's JSON. The
 * field, map and tap callbacks use the level ID, the field's counters and the current key to
 * choose what to show or dismiss. On level 1, moving candies down shows level001_00 and a tap
 * swaps in level001_01. The first match hides it, and completing that match with one successful
 * switch shows level001_02, which a tap dismisses.
 */
package com.renvabex.candy.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.entities.ui.tutorial.ITutorialElement;
import com.renvabex.candy.scenes.LevelScene;

import java.util.HashMap;

public class TutorialsManager {

    private static TutorialsManager instance;

    public static TutorialsManager getInstance() {
        if (instance == null) { instance = new TutorialsManager(); }
        return instance;
    }

    /**
     * Keyed by the "type" strings used in tutorial.json entries; registering a key again replaces
     * the earlier element.
     */
    private HashMap<String, ITutorialElement> elements = new HashMap<String, ITutorialElement>();
    private Tutorial tutorial = new Tutorial();
    private JsonValue tutorials =
            CandyLand.jsonReader.parse(Gdx.files.internal("tutorial.json")).get("tutorials");

    private TutorialsManager() {}

    public void registerElement(String key, ITutorialElement element) {
        elements.put(key, element);
    }

    public ITutorialElement getElement(String key) {
        return elements.get(key);
    }

    public void showTutorial(String name) {
        JsonValue tutorialData = tutorials.get(name);
        // An unknown name leaves the current tutorial untouched and plays no sound.
        if (tutorialData != null) {
            tutorial.key = name;
            // Earlier elements are dropped from the list without being hidden, which is why tap
            // hides the old tutorial before showing the next one.
            tutorial.elements.clear();
            JsonValue elements = tutorialData.get("elements");
            for (int i = 0; i < elements.size; i++) {
                ITutorialElement element = getElement(elements.get(i).getString("type"));
                // Entries whose type has no registered element are skipped, so the list holds only
                // elements that were shown.
                if (element != null) {
                    tutorial.elements.add(element);
                    element.show(elements.get(i));
                }
            }

            AudioManager.getInstance().playSound("character", 0);
        }
    }

    public void hideTutorial() {
        tutorial.hide();
    }

    /**
     * hide clears the element list but leaves key set, so key keeps naming the last shown tutorial
     * and later hideTutorial calls only walk an empty list.
     */
    private class Tutorial {
        public String key = "";
        public Array<ITutorialElement> elements = new Array<ITutorialElement>();

        public void hide() {
            for (int i = 0; i <elements.size; i++) {
                elements.get(i).hide();
            }
            elements.clear();
        }

    }

    public void onLevelShown(int levelID) {

    }

    /**
     * Dismisses the tutorials keyed here for levels 1 to 5, 20 and 30 once a match starts; any
     * other current key is left as it is.
     */
    public void onFieldMatchActivated(int levelID) {
        if (tutorial.key.equals("level001_01")) {
            hideTutorial();
        }
        if ( (tutorial.key.equals("level002_00")) || (tutorial.key.equals("level002_01")) ) {
            hideTutorial();
        }
        if ( (tutorial.key.equals("level003_00")) || (tutorial.key.equals("level003_01")) ) {
            hideTutorial();
        }
        if ( (tutorial.key.equals("level004_00")) || (tutorial.key.equals("level004_01")) ) {
            hideTutorial();
        }
        if (tutorial.key.equals("level005_00")) {
            hideTutorial();
        }
        if (tutorial.key.equals("level020_00")) {
            hideTutorial();
        }
        if (tutorial.key.equals("level030_00")) {
            hideTutorial();
        }
    }

    public void onFieldActivateMatchComplete(int levelID) {
        // With a success-switch count of exactly 1, levels 1 to 4 show their next step, while
        // level 10 shows level010_01 only while the count is 0.
        if ( (levelID == 1) && (LevelScene.getInstance().getField().getSuccessSwitches() == 1) ) {
            showTutorial("level001_02");
        }
        if ( (levelID == 2) && (LevelScene.getInstance().getField().getSuccessSwitches() == 1) ) {
            showTutorial("level002_01");
        }
        if ( (levelID == 3) && (LevelScene.getInstance().getField().getSuccessSwitches() == 1) ) {
            showTutorial("level003_01");
        }
        if ( (levelID == 4) && (LevelScene.getInstance().getField().getSuccessSwitches() == 1) ) {
            showTutorial("level004_01");
        }
        if ( (levelID == 10) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0)) {
            showTutorial("level010_01");
        }

    }

    public void onFieldMoveDownComplete(int levelID) {
        // Hides every registered element, not just those of the current tutorial, and leaves
        // tutorial.key and its list unchanged.
        hideAllElements();

        if ( (levelID == 1) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0)) {
            showTutorial("level001_00");
        }
        if ( (levelID == 2) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0)) {
            showTutorial("level002_00");
        }
        if ( (levelID == 3) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0)) {
            showTutorial("level003_00");
        }
        if ( (levelID == 4) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0)) {
            showTutorial("level004_00");
        }
        if ( (levelID == 5) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0)) {
            showTutorial("level005_00");
        }
        if ( (levelID == 6) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0)) {
            showTutorial("level006_00");
        }
        if ( (levelID == 7) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0)) {
            showTutorial("level007_00");
            // The field stays locked until a tap unlocks it while level007_00 is current.
            LevelScene.getInstance().getField().lock();
        }
        // Levels 10, 15 and 19 also need a move-candies iteration of exactly 1, besides zero
        // successful switches.
        if ( (levelID == 10) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0) && (LevelScene.getInstance().getField().getMoveCandiesIteration() == 1)) {
            showTutorial("level010_00");
        }
        if ( (levelID == 15) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0) && (LevelScene.getInstance().getField().getMoveCandiesIteration() == 1)) {
            showTutorial("level015_00");
        }
        if ( (levelID == 19) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0) && (LevelScene.getInstance().getField().getMoveCandiesIteration() == 1)) {
            showTutorial("level019_00");
        }
        if ( (levelID == 20) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0) ) {
            showTutorial("level020_00");
        }
        if ( (levelID == 30) && (LevelScene.getInstance().getField().getSuccessSwitches() == 0) ) {
            showTutorial("level030_00");
        }

    }

    /**
     * Using a booster dismisses the tutorials of levels 10, 15 and 19.
     */
    public void onFieldBoosterActivate(int levelID) {
        if (tutorial.key.equals("level010_00")) {
            hideTutorial();
        }
        if (tutorial.key.equals("level015_00")) {
            hideTutorial();
        }
        if (tutorial.key.equals("level019_00")) {
            hideTutorial();
        }
    }

    public void onMapClearSky(int stageID) {
        // Only stage 2 has a tutorial, keyed "chest", which onMapChestOpened dismisses.
        if (stageID == 2) {
            showTutorial("chest");
        }
    }

    public void onMapChestOpened() {
        if (tutorial.key.equals("chest")) {
            hideTutorial();
        }
    }

    public void tap() {
        // level001_00 is the only key a tap advances to another tutorial. The other keys are just
        // hidden, and level007_00 also unlocks the field.
        if (tutorial.key.equals("level001_00")) {
            hideTutorial();
            showTutorial("level001_01");
        }
        if (tutorial.key.equals("level001_02")) {
            hideTutorial();
        }
        if (tutorial.key.equals("level006_00")) {
            hideTutorial();
        }
        if (tutorial.key.equals("level010_01")) {
            hideTutorial();
        }
        if (tutorial.key.equals("level007_00")) {
            hideTutorial();
            LevelScene.getInstance().getField().unlock();
        }
    }

    private void hideAllElements() {
        for (int i = 0; i < elements.values().size(); i++) {
            ((ITutorialElement) elements.values().toArray()[i]).hide();
        }
    }

}
