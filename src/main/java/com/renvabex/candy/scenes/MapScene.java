/*
 * Singleton map screen that draws the level map, the main menu, a button and a witch actor, in
 * that order from bottom to top. Showing it scrolls the map to the player's mark before the fade,
 * and menu music starts once the fade ends. It also listens for the clear-sky event and passes the
 * stage id on to the map.
 */
package com.renvabex.candy.scenes;

import com.renvabex.candy.arguments.ClearSkyArg;
import com.renvabex.candy.entities.ui.UIFacebookButton;
import com.renvabex.candy.entities.ui.UIMainMenu;
import com.renvabex.candy.game.map.Map;
import com.renvabex.candy.game.mods.halloween.Witch;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.EventsManager;

public class MapScene extends BaseScene implements EventsManager.IEventHandler {

    private static MapScene instance;        

    private Map map;
    private Witch halloweenWitch;

    public static MapScene getInstance() {
        if (instance == null) {
            instance = new MapScene();
        }

        return instance;
    }

    private MapScene() {
        // Children are drawn without a group transform, which is cheaper but ignores any rotation
        // or scale set on the scene.
        setTransform(false);

        map = new Map();
        addActor(map);

        UIMainMenu uiMainMenu = new UIMainMenu();
        addActor(uiMainMenu);

        UIFacebookButton uiFB = new UIFacebookButton();
        addActor(uiFB);

        halloweenWitch = new Witch();
        addActor(halloweenWitch);

        // Registered only once, because getInstance runs the constructor only once.
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.MAP_CLEAR_SKY, this);

    }

    public Map getMap() {
        return map;
    }

    @Override
    public void onShow() {
        map.scrollToUserMark();
    }

    @Override
    public void onShowComplete() {

        AudioManager.getInstance().playMusic("menu");
    }

    @Override
    public void handle(EventsManager.Event event, EventsManager.IEventArg arg) {
        switch (event) {
            case MAP_CLEAR_SKY:
                // The argument must be a ClearSkyArg, otherwise the cast throws.
                getMap().onClearSky(((ClearSkyArg) arg).stageID);
                break;
            default:
                break;
        }
    }
}
