/*
 * Spawns a bonus actor when a MAP_GENERATE_BONUS event arrives. handle unpacks the event's
 * GenerateBonusArg, and onMapGenerateBonus creates the bonus class for its type, adds it to this
 * layer and starts its pick-up toward the given point.
 */
package com.renvabex.candy.layers;

import com.renvabex.candy.arguments.GenerateBonusArg;
import com.renvabex.candy.game.map.bonuses.AbstractBonus;
import com.renvabex.candy.game.map.bonuses.BombBonus;
import com.renvabex.candy.game.map.bonuses.CoinsBonus;
import com.renvabex.candy.game.map.bonuses.MixerBonus;
import com.renvabex.candy.game.map.bonuses.PowerBonus;
import com.renvabex.candy.game.map.bonuses.StormBonus;
import com.renvabex.candy.managers.EventsManager;

public class BonusesLayer extends AbstractLayer implements EventsManager.IEventHandler {
	
	/**
	 * Subscribes at construction, so events arrive even though initialize does nothing.
	 */
	public BonusesLayer() {
		EventsManager.getInstance().registerEventsHandler(EventsManager.Event.MAP_GENERATE_BONUS, this);
	}
	
	@Override
	public void initialize() {
		
	}

	@Override
	public void handle(EventsManager.Event event, EventsManager.IEventArg arg) {
		switch (event) {
		case MAP_GENERATE_BONUS:
			// The cast requires every event of this kind to carry a GenerateBonusArg.
			onMapGenerateBonus(((GenerateBonusArg) arg).type, ((GenerateBonusArg) arg).count, ((GenerateBonusArg) arg).x, ((GenerateBonusArg) arg).y);
			break;
		default:
			break;
		}
	}
	
	private void onMapGenerateBonus(AbstractBonus.Type type, int count, float targetX, float targetY) {
		AbstractBonus bonus = null;
		switch (type) {
		case COIN:
			bonus = new CoinsBonus();
			break;
			
		case POWER:
			bonus = new PowerBonus();
			break;

		case BOMB:
			bonus = new BombBonus();
			break;
			
		case MIXER:
			bonus = new MixerBonus();
			break;
			
		case STORM:
			bonus = new StormBonus();
			break;
			
		default:
			break;
		}
		
		// A type with no case leaves bonus null and nothing is added; the actor joins the layer
		// before pickUp runs.
		if(bonus != null) {
			addActor(bonus);
			bonus.pickUp(count, targetX, targetY);
		}
	}

}
