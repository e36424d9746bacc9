/*
 * Singleton splash screen with a full-height background and a centred logo; showing it starts
 * loading the rest of the game's resources.
 */
package com.renvabex.candy.scenes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.managers.ResourcesManager;

public class LoadingScene extends BaseScene {

    private static LoadingScene instance;

    public static LoadingScene getInstance() {
        if (instance == null) {
            instance = new LoadingScene();
        }

        return instance;
    }

    private LoadingScene() {        
        // Both textures are fetched in the constructor, so they must already be loaded when
        // getInstance first runs.
        Image logoBackground = new Image(ResourcesManager.getInstance().get("graphics/logoBackground.png", Texture.class));
        logoBackground.setSize(CandyLand.DESIGN_WIDTH, CandyLand.REAL_HEIGHT);
        addActor(logoBackground);

        Image logo = new Image(ResourcesManager.getInstance().get("graphics/logo.png", Texture.class));
        // Centres the logo; for example, a 400-wide logo on a 720-wide design sits at x = 360 -
        // 200 = 160.
        logo.setPosition(
                CandyLand.DESIGN_WIDTH / 2 - logo.getWidth() / 2,
                CandyLand.REAL_HEIGHT / 2 - logo.getHeight() / 2
        );
        addActor(logo);
    }

    @Override
    public void onShow() {
        // Loading starts as the fade-in begins, not when it ends.
        ResourcesManager.getInstance().loadResources();
    }
}
