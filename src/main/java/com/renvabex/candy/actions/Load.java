/*
 * Requests the game's font textures, particle and graphics atlases and background parts one asset
 * per frame, spreading loading across frames instead of doing it in one call.
 */
package com.renvabex.candy.actions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.renvabex.candy.managers.ResourcesManager;

public class Load extends Action {
    /**
     * Step index; it is never reset here, so an instance finishes only once.
     */
    private int iteration;

    @Override
    public boolean act(float delta) {

        // Each call handles the step for the current iteration and then advances it; steps 0 to 8
        // each request one asset.
        switch (iteration) {
            case  0:
                ResourcesManager.getInstance().load("fonts/default.png", Texture.class);
                break;
            case  1:
                ResourcesManager.getInstance().load("fonts/candyBig.png", Texture.class);
                break;
            case  2:
                ResourcesManager.getInstance().load("fonts/candySmall.png", Texture.class);
                break;
            case  3:
                ResourcesManager.getInstance().load("fonts/candySmallNoShadow.png", Texture.class);
                break;
            case  4:
                ResourcesManager.getInstance().load("graphics/particles.atlas", TextureAtlas.class);
                break;
            case  5:
                ResourcesManager.getInstance().load("graphics/graphics.atlas", TextureAtlas.class);
                break;
            case  6:
                ResourcesManager.getInstance().load("graphics/parts/part001.jpg", Texture.class);
                break;
            case  7:
                ResourcesManager.getInstance().load("graphics/parts/part002.jpg", Texture.class);
                break;
            case  8:
                ResourcesManager.getInstance().load("graphics/parts/part003.jpg", Texture.class);
                break;
            // Iterations 9 to 98 match no case and only advance the counter, so act first returns
            // true on its hundredth call, at iteration 99.
            case 99:
                return true;
        }

        iteration++;
        return false;
    }
}
