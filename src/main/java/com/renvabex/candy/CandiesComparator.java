/*
 * Orders Candy actors by ascending draw priority, returning -1, 0 or 1; any non-Candy actor makes
 * the casts throw ClassCastException.
 */
package com.renvabex.candy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renvabex.candy.game.field.Candy;

import java.util.Comparator;

public class CandiesComparator implements Comparator<Actor> {
	@Override
	public int compare(Actor actor1, Actor actor2) {
		Candy candy1 = (Candy) actor1;
		Candy candy2 = (Candy) actor2;
		return candy1.getDrawPriority() > candy2.getDrawPriority() ? 1 : candy1.getDrawPriority() < candy2.getDrawPriority() ? -1 : 0;
	}
}
