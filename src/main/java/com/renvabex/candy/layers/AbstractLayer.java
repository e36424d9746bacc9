/*
 * A scene2d Group whose subclasses must supply an initialize step.
 */
package com.renvabex.candy.layers;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class AbstractLayer extends Group {
	public abstract void initialize();
}
