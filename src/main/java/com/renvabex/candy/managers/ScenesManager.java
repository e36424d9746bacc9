/*
 * Switches among the loading, map and level scenes in response to resource-loading events and
 * direct calls. Each scene view comes from its own singleton the first time it is needed, is added
 * to the GameStage once and is remembered in the scenes map, while currentScene records which one
 * is shown. The initial-load event shows the loading scene. The full-load event either opens the
 * map with a daily-reward check or, on first run, loads level 0 and goes straight to the level
 * scene.
 */
package com.renvabex.candy.managers;

import com.badlogic.gdx.utils.AtomicQueue;
import com.renvabex.candy.GameStage;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.scenes.BaseScene;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candy.scenes.LoadingScene;
import com.renvabex.candy.scenes.MapScene;

import java.util.HashMap;

public class ScenesManager implements EventsManager.IEventHandler {

    public enum Scene {
        LOADING, MAP, LEVEL
    }

    private static ScenesManager instance;

    public static ScenesManager getInstance() {
        if (instance == null) { instance = new ScenesManager(); }
        return instance;
    }

    private HashMap<Scene, BaseScene> scenes = new HashMap<Scene, BaseScene>();

    private AtomicQueue<Runnable> commands;
    private Scene currentScene;

    /**
     * Registration happens the first time getInstance is called.
     */
    private ScenesManager() {
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.RESOURCES_INITIAL_LOADED, this);
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.RESOURCES_FULLY_LOADED, this);
    }

    private void onResourcesInitialLoaded() {
        switchScene(Scene.LOADING);
    }

    private void onResourcesFullyLoaded() {
        LevelScene.getInstance(); // warmup

        GameActions.fillQueues();

        if (!PreferencesManager.getInstance().isFirstRun()) {
            // The callback is handed to the map scene's show, so the reward check is tied to
            // showing the map.
            switchScene(Scene.MAP, new Runnable() {
                @Override
                public void run() {
                    RewardsManager.getInstance().onScenesShowMap();
                }
            });
        }
        else {
            // First run skips the map: level ID 0 is selected and its file is loaded before the
            // level scene is shown.
            MapScene.getInstance().getMap().setSelectedLevel(MapScene.getInstance().getMap().getLevelByID(0));
            GameManager.getInstance().loadLevel(MapScene.getInstance().getMap().getSelectedLevel().getFileName());

            switchScene(Scene.LEVEL);
        }
    }

    public void handle(EventsManager.Event eventType, EventsManager.IEventArg args) {
        switch (eventType) {
            case RESOURCES_INITIAL_LOADED:
                onResourcesInitialLoaded();
                break;
            case RESOURCES_FULLY_LOADED:
                onResourcesFullyLoaded();
                break;
        }
    }

    public void switchScene(Scene targetScene) {
        switchScene(targetScene, null);
    }

    public void switchScene(Scene targetScene, final Runnable callback) {
        TutorialsManager.getInstance().hideTutorial();

        BaseScene targetSceneView = null;
        // Each scene type is added to the GameStage only once, and later switches reuse the stored
        // view.
        if (scenes.containsKey(targetScene)) {
            targetSceneView = scenes.get(targetScene);
        }
        else {
            switch (targetScene) {
                case LOADING:
                    targetSceneView = LoadingScene.getInstance();
                    break;
                case LEVEL:
                    targetSceneView = LevelScene.getInstance();
                    break;
                case MAP:
                    targetSceneView = MapScene.getInstance();
                    break;
            }
            scenes.put(targetScene, targetSceneView);
            GameStage.getInstance().addScene(targetSceneView);
        }

        BaseScene currentSceneView = null;
        if ( (currentScene != null) && (scenes.containsKey(currentScene)) ) {
            currentSceneView = scenes.get(currentScene);
        }

        if (currentSceneView != null) {
            // The previous scene is hidden before currentScene changes. Switching to the scene
            // already shown hides the same view and then shows it again.
            currentSceneView.hide(null);
        }

        currentScene = targetScene;

        targetSceneView.show(callback);

        // Fired after each switch, once the target's show has been called.
        EventsManager.getInstance().executeEvent(EventsManager.Event.UI_UPDATE_STATS_PANEL);
    }

    public Scene getCurrentSceneType() {
        return currentScene;
    }

    public BaseScene getCurrentScene() {
        // Null until the first switchScene call.
        return ( (currentScene == null) || (!scenes.containsKey(currentScene)) ) ? null : scenes.get(currentScene);
    }
}
