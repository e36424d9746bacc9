/*
 * Dispatches game-wide events to handlers kept per Event value in a lazily created singleton.
 * Callers register an IEventHandler under an Event, and executeEvent then calls each handler
 * registered for that event in registration order, on the calling thread, passing an optional
 * IEventArg that is null in the one-argument form. Nothing is queued, so an event fired before its
 * handlers register reaches no one.
 */
package com.renvabex.candy.managers;

import com.badlogic.gdx.utils.ArrayMap;

import java.util.ArrayList;
import java.util.List;

public class EventsManager {
    private static EventsManager instance;
    private ArrayMap<Event, ArrayList<IEventHandler>> handlers = new ArrayMap<Event, ArrayList<IEventHandler>>();

    public static EventsManager getInstance() {
        if (instance == null) {
            instance = new EventsManager();
        }

        return instance;
    }

    private EventsManager() {

    }

    /**
     * The list for an event is created on its first registration. Registering the same handler
     * twice adds it twice, so it is then called twice per event.
     */
    public void registerEventsHandler(Event event, IEventHandler handler) {
        if (!handlers.containsKey(event)) {
            handlers.put(event, new ArrayList<IEventHandler>());
        }

        handlers.get(event).add(handler);
    }

    public void unregisterEventsHandler(Event event, IEventHandler handler) {

    }

    public void executeEvent(Event event) {
        executeEvent(event, null);
    }

    /**
     * Handlers run synchronously. The size is reread on every pass of the loop, so a handler added
     * to this event's list during dispatch is also called in the same dispatch.
     */
    public void executeEvent(Event event, IEventArg arg) {
        if (handlers.containsKey(event)) {
            List<IEventHandler> eventHandlers = handlers.get(event);
            for (int i = 0; i < eventHandlers.size(); i++) {
                eventHandlers.get(i).handle(event, arg);
            }
        }
    }

    public enum Event {
        RESOURCES_INITIAL_LOADED,
        RESOURCES_FULLY_LOADED,
        LEVEL_FIELD_LOCK,
        LEVEL_FIELD_UNLOCK,
        MAP_CLEAR_SKY,
        MAP_GENERATE_BONUS,
        UI_TUTORIAL_HIDE,
        UI_TUTORIAL_SHOW,
        UI_TUTORIAL_CONFIRM,
        UI_UPDATE_STATS_PANEL,
        UI_UPDATE_COINS,
        UI_UPDATE_POWER,
        UI_UPDATE_BOOSTERS,
        UI_TOGGLE_MUSIC,
        UI_TOGGLE_SOUNDS,
        LANG_CHANGED,
        FACEBOOK_UPDATE
    }

    public interface IEventArg {
    }

    public interface IEventHandler {
        void handle(Event event, IEventArg arg);
    }
}
