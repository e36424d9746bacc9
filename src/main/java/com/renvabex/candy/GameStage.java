/*
 * Root scene2d stage, created once as a singleton, that sizes the world to the design width,
 * receives all input, and stacks four layers: scenes, UI, bonuses and tutorial. The UI and
 * tutorial layers are initialized only when RESOURCES_FULLY_LOADED arrives. Tutorial show and hide
 * events toggle the tutorial layer's visibility.
 */
package com.renvabex.candy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renvabex.candy.layers.AbstractLayer;
import com.renvabex.candy.layers.BonusesLayer;
import com.renvabex.candy.layers.ScenesLayer;
import com.renvabex.candy.layers.TutorialLayer;
import com.renvabex.candy.layers.UILayer;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.scenes.BaseScene;

public class GameStage extends Stage implements EventsManager.IEventHandler {
    private static GameStage instance;
    public static GameStage getInstance() { if (instance == null) instance = new GameStage(); return instance; }

    private AbstractLayer scenesLayer;
    private AbstractLayer uiLayer;
    private AbstractLayer bonusesLayer;
    private AbstractLayer tutorialLayer;

    private GameStage() {
        // A minimum world height of 0 lets the height follow the screen aspect: a 1080x2340 screen
        // gives a world 640 wide and about 1386.67 high.
        super(new ExtendViewport(CandyLand.DESIGN_WIDTH, 0));

        CandyLand.REAL_HEIGHT = MathUtils.ceil(getCamera().viewportHeight);
        // For that screen REAL_HEIGHT is 1387 and the modifier is 1387 - 960 = 427.
        CandyLand.TUTORIAL_HEIGHT_MODIFIER = CandyLand.REAL_HEIGHT - CandyLand.DESIGN_HEIGHT;

        Gdx.input.setInputProcessor(this);

        // Added in this order, so the tutorial layer draws on top and receives touches first.
        scenesLayer = new ScenesLayer(); addActor(scenesLayer);
        uiLayer = new UILayer(); addActor(uiLayer);
        bonusesLayer = new BonusesLayer(); addActor(bonusesLayer);
        tutorialLayer = new TutorialLayer(); addActor(tutorialLayer);

        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.RESOURCES_FULLY_LOADED, this);
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.UI_TUTORIAL_HIDE, this);
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.UI_TUTORIAL_SHOW, this);
    }

    public void addScene(BaseScene scene) {
        scenesLayer.addActor(scene);
    }

    private void onResourcesFullyLoaded() {
        uiLayer.initialize();
        tutorialLayer.initialize();
    }

    @Override
    public void handle(EventsManager.Event event, EventsManager.IEventArg arg) {
        switch (event) {
            case RESOURCES_FULLY_LOADED : onResourcesFullyLoaded(); break;
            case UI_TUTORIAL_HIDE : tutorialLayer.setVisible(false); break;
            case UI_TUTORIAL_SHOW : tutorialLayer.setVisible(true); break;
        }
    }
}
