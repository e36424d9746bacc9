/*
 * Holds one libGDX AssetManager that resolves files by screen resolution, a cache of UI drawables
 * cut from the main atlas, and an actor that only runs the loading action sequence. Loading
 * happens in two phases. preloadResources blocks until the logo textures load and then fires
 * RESOURCES_INITIAL_LOADED. loadResources queues a Load action, followed by a final finishLoading
 * and RESOURCES_FULLY_LOADED, and that sequence advances only while act is called with frame
 * deltas.
 */
package com.renvabex.candy.managers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ArrayMap;
import com.renvabex.candy.actions.Load;

public class ResourcesManager {

    private static ResourcesManager instance;

    /**
     * The resolver picks one of these entries for the current screen and looks up each asset under
     * that entry's folder name.
     */
    private ResolutionFileResolver.Resolution[] resolutions = {
            new ResolutionFileResolver.Resolution(320, 480, "320x480"),
            new ResolutionFileResolver.Resolution(480, 800, "480x800"),
            new ResolutionFileResolver.Resolution(640, 960, "640x960"),
    };
    private ResolutionFileResolver resolutionFileResolver = new ResolutionFileResolver(new InternalFileHandleResolver(), resolutions);
    private AssetManager assetManager = new AssetManager(resolutionFileResolver);

    private ArrayMap<String, TextureRegionDrawable> uiDrawablesCache = new ArrayMap<String, TextureRegionDrawable>();
    private Actor actionsHolder = new Actor();

    public static ResourcesManager getInstance() {
        if (instance == null) { instance = new ResourcesManager(); }
        return instance;
    }

    public synchronized<T> void load(String fileName, Class<T> type) {
        assetManager.load(fileName, type);
    }
    public void unload(String fileName) {
        assetManager.unload(fileName);
    }

   public synchronized<T> T get(String fileName, Class<T> type) {
       T asset;

       // Each Texture fetched through here gets linear min and mag filtering, reapplied on every
       // call.
       if (type.equals(Texture.class)) {
           asset = (T)assetManager.get(fileName, Texture.class);
           ((Texture)asset).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
       }
       else {
           asset = assetManager.get(fileName, type);
       }

       return asset;
    }

    public void finishLoading() {
        assetManager.finishLoading();
    }

    public void update() {
        assetManager.update();
    }

    public void act(float delta) {
        actionsHolder.act(delta);
    }

    /**
     * Each region name is wrapped in a drawable once and then reused. The first call for a name
     * needs graphics/graphics.atlas loaded, because AssetManager.get throws for an asset that is
     * not loaded.
     */
    public TextureRegionDrawable getCachedUIRegion(String region) {
        TextureRegionDrawable drawable;
        if (uiDrawablesCache.containsKey(region)) {
            drawable = uiDrawablesCache.get(region);
        }
        else {
            drawable = new TextureRegionDrawable(get("graphics/graphics.atlas", TextureAtlas.class).findRegion(region));
            uiDrawablesCache.put(region, drawable);
        }
        return drawable;
    }

    /**
     * Nothing is cached here beyond what the AssetManager holds, and the particles atlas must
     * already be loaded.
     */
    public TextureAtlas getCachedParticlesAtlas() {
        return assetManager.get("graphics/particles.atlas", TextureAtlas.class);
    }

    // initial assets loading
    public void preloadResources() {
        load("graphics/logo.png", Texture.class);
        load("graphics/logoBackground.png", Texture.class);

        // Blocks until everything queued so far, including both logo textures, is loaded, so
        // handlers of the event below can use them.
        finishLoading();

        EventsManager.getInstance().executeEvent(EventsManager.Event.RESOURCES_INITIAL_LOADED);
    }

    // full assets loading
    public void loadResources() {
        actionsHolder.addAction(
                Actions.sequence(
                        new Load(),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Runs after the Load action completes and forces any still-queued
                                // assets to finish before loading is announced as done.
                                finishLoading();
                                EventsManager.getInstance().executeEvent(EventsManager.Event.RESOURCES_FULLY_LOADED);
                            }
                        })
                )
        );
    }

}
