/*
 * Event argument that gives a bonus type, a position and a count to handlers.
 */
package com.renvabex.candy.arguments;

import com.renvabex.candy.game.map.bonuses.AbstractBonus;
import com.renvabex.candy.managers.EventsManager;

public class GenerateBonusArg implements EventsManager.IEventArg {

    public AbstractBonus.Type type;

    public float x;
    public float y;

    public int count;

}
