/*
 * Event argument that carries a stage identifier for handlers.
 */
package com.renvabex.candy.arguments;

import com.renvabex.candy.managers.EventsManager;

public class ClearSkyArg implements EventsManager.IEventArg {

    public int stageID;

}
