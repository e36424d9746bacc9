/*
 * Shared contract for tutorial overlay pieces, shown from JSON parameters and hidden again.
 */
package com.renvabex.candy.entities.ui.tutorial;

import com.badlogic.gdx.utils.JsonValue;

public interface ITutorialElement {
    void show(JsonValue params);
    void hide();
    boolean isVisible();
    void reset();
}
