/*
 * Holds shared label styles and the dialog button background, built once resources are loaded. The
 * constructor only subscribes to RESOURCES_FULLY_LOADED. On that event the three fonts and the
 * nine-patch are created from textures and the atlas fetched through ResourcesManager. Before
 * that, getDialogButtonDrawable returns null and getLabelStyle has no array to read.
 */
package com.renvabex.candy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.managers.ResourcesManager;

public class UICache implements EventsManager.IEventHandler {
    private static UICache instance;
    public static UICache getInstance() { if (instance == null) instance = new UICache(); return instance; }

    public enum LabelSize {
        SMALL,
    }

    public enum LabelStyle {
        SMALL(0),
        SMALL_NO_SHADOW(1),
        BIG(2);

        /**
         * Index into labelStyles; the values 0 to 2 match the array length taken from
         * LabelStyle.values().
         */
        private int value;

        LabelStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private Label.LabelStyle[] labelStyles;
    /**
     * Before the load event labelStyles is null, so calling this throws NullPointerException.
     */
    public Label.LabelStyle getLabelStyle(LabelStyle style) { return labelStyles[style.getValue()]; }

    private NinePatchDrawable dialogButtonBackground;

    private UICache() {
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.RESOURCES_FULLY_LOADED, this);
    }

    private void onResourcesFullyLoaded() {
        labelStyles = new Label.LabelStyle[LabelStyle.values().length];
        labelStyles[LabelStyle.SMALL.getValue()] = new Label.LabelStyle();
        // Each font pairs a .fnt descriptor read directly from internal files with its page
        // texture taken from ResourcesManager, which must already hold the png.
        labelStyles[LabelStyle.SMALL.getValue()].font = new BitmapFont(Gdx.files.internal("fonts/candySmall.fnt"), new TextureRegion(ResourcesManager.getInstance().get("fonts/candySmall.png", Texture.class)));
        labelStyles[LabelStyle.SMALL_NO_SHADOW.getValue()] = new Label.LabelStyle();
        labelStyles[LabelStyle.SMALL_NO_SHADOW.getValue()].font = new BitmapFont(Gdx.files.internal("fonts/candySmallNoShadow.fnt"), new TextureRegion(ResourcesManager.getInstance().get("fonts/candySmallNoShadow.png", Texture.class)));
        labelStyles[LabelStyle.BIG.getValue()] = new Label.LabelStyle();
        labelStyles[LabelStyle.BIG.getValue()].font = new BitmapFont(Gdx.files.internal("fonts/candyBig.fnt"), new TextureRegion(ResourcesManager.getInstance().get("fonts/candyBig.png", Texture.class)));

        // The nine-patch keeps its left 50, right 50, top 30 and bottom 40 pixel edges fixed; only
        // the middle region stretches when the button resizes.
        dialogButtonBackground = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogPlayButton"), 50, 50, 30, 40));
    }

    public Drawable getDialogButtonDrawable() {
        return dialogButtonBackground;
    }

    @Override
    public void handle(EventsManager.Event event, EventsManager.IEventArg arg) {
        switch (event) {
            case RESOURCES_FULLY_LOADED : onResourcesFullyLoaded(); break;
        }
    }
}
