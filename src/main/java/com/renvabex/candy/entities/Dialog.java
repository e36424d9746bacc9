/*
 * Abstract base group whose subclasses implement how they show and hide.
 */
package com.renvabex.candy.entities;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class Dialog extends Group {

    public Dialog() {
        super();
    }

    public abstract void show();
    public abstract void hide();

}
