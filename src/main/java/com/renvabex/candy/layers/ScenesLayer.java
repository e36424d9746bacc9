/*
 * An empty layer group; its initialize has nothing to set up.
 */
package com.renvabex.candy.layers;

public class ScenesLayer extends AbstractLayer {

	@Override
	public void initialize() {
		
	}

}
