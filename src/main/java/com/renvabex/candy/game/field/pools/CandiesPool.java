/*
 * Pool of Candy objects that prefills by obtaining initialCapacity candies and flushing them back,
 * so early obtains reuse built candies.
 */
package com.renvabex.candy.game.field.pools;

import com.badlogic.gdx.utils.FlushablePool;
import com.renvabex.candy.game.field.Candy;

public class CandiesPool extends FlushablePool<Candy>
{
	public CandiesPool(int initialCapacity)
	{
		super(initialCapacity);
		
		for(int i = 0; i < initialCapacity; i ++)
			obtain();
		
		flush();
	}
	
	protected Candy newObject() { return new Candy(this); }
}
