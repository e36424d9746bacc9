// Device stand-in of the Robolectric host: it loads libGDX's natives, launches AndroidLauncher on a
// 640x960 surface with the GL stand-in, runs frames, turns touches into MotionEvents, presses the
// back key and lists what is drawn on the screen.
package com.renvabex.candyland.host;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.renvabex.candy.GameStage;
import com.renvabex.candy.entities.ui.dialogs.AbstractDialog;
import com.renvabex.candy.scenes.BaseScene;
import com.renvabex.candyland.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 960;
    public static final float FRAME = 1 / 60f;

    public final AndroidLauncher activity;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = GLStandIn.gl10();
    private long frames;
    private long elapsed;
    /** When set, each frame also waits for its sixtieth of a second of real time. */
    public boolean realTime;
    private long nextFrame = System.nanoTime();

    private Device(AndroidLauncher activity) {
        this.activity = activity;
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.setGL20(GLStandIn.gl20());
        // The first surface change creates the game.
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
    }

    /** Launches AndroidLauncher as Android would, in this (new) process. */
    public static Device launch() {
        new SharedLibraryLoader().load("gdx");
        // Tracks last a day: a short looping track makes Robolectric's MediaPlayer pile up its events.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(24 * 60 * 60 * 1000, 0));
        return new Device(Robolectric.buildActivity(AndroidLauncher.class).setup().get());
    }

    /**
     * One frame of 1/60 s on Robolectric's clock, which the graphics' frame time reads. The clock
     * counts whole milliseconds, so frames take 16 or 17 of them.
     */
    public void frame() {
        long until = ++frames * 1000 / 60;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(until - elapsed));
        elapsed = until;
        graphics.onDrawFrame(gl10);
        if (realTime) {
            nextFrame = Math.max(nextFrame + (long) (FRAME * 1e9), System.nanoTime() - 100_000_000L);
            long sleep = nextFrame - System.nanoTime();
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep / 1_000_000, (int) (sleep % 1_000_000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Runs the game for the given game time, as fast as the machine can. */
    public void run(float seconds) {
        for (int i = 0; i < Math.round(seconds / FRAME); i++) {
            frame();
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(0.1f);
        touch(MotionEvent.ACTION_UP, x, y);
        run(0.1f);
    }

    /** Touches (x1, y1), moves to (x2, y2) over the given time and lets go. */
    public void drag(float x1, float y1, float x2, float y2, float seconds) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        int steps = Math.max(1, Math.round(seconds / FRAME));
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        run(0.1f);
    }

    public void back() {
        activity.onBackPressed();
        frame();
    }

    /** One line for each visible thing drawn: kind, name or text, centre and size in screen pixels (y down). */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        list(GameStage.getInstance().getRoot(), 1, lines);
        return lines;
    }

    private void list(Actor actor, float alpha, List<String> lines) {
        alpha *= actor.getColor().a;
        if (!actor.isVisible() || alpha <= 0) return;
        String what = describe(actor);
        if (what != null) {
            Vector2 low = GameStage.getInstance().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(0, 0)));
            Vector2 high = GameStage.getInstance().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight())));
            float width = Math.abs(high.x - low.x), height = Math.abs(high.y - low.y);
            float x = (low.x + high.x) / 2, y = (low.y + high.y) / 2;
            boolean shown = x + width / 2 >= 0 && x - width / 2 <= WIDTH && y + height / 2 >= 0 && y - height / 2 <= HEIGHT;
            if (shown || actor instanceof Group) {
                lines.add(String.format("%s at %d %d size %dx%d", what, Math.round(x), Math.round(y), Math.round(width), Math.round(height)));
            }
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                list(child, alpha, lines);
            }
        }
    }

    private static String describe(Actor actor) {
        if (actor instanceof AbstractDialog) return "Dialog " + name(actor);
        if (actor instanceof BaseScene) return "Scene " + name(actor);
        if (actor instanceof Label) return "Label \"" + ((Label) actor).getText().toString().replace("\n", "\\n") + "\"";
        if (actor instanceof Image) return "Image " + regionName(((Image) actor).getDrawable(), actor);
        if (actor instanceof Group) return null;
        return "Actor " + name(actor);
    }

    /** The class's simple name, or its superclass's for an anonymous class. */
    private static String name(Actor actor) {
        Class<?> type = actor.getClass();
        while (type.getSimpleName().isEmpty()) type = type.getSuperclass();
        return type.getSimpleName();
    }

    private static String regionName(Drawable drawable, Actor actor) {
        if (drawable instanceof TextureRegionDrawable) {
            TextureRegionDrawable region = (TextureRegionDrawable) drawable;
            if (region.getRegion() instanceof TextureAtlas.AtlasRegion) return ((TextureAtlas.AtlasRegion) region.getRegion()).name;
            if (region.getRegion().getTexture().getTextureData() instanceof FileTextureData) {
                return ((FileTextureData) region.getRegion().getTexture().getTextureData()).getFileHandle().path();
            }
        }
        return drawable == null ? "(none)" : name(actor) + " (" + drawable.getClass().getSimpleName() + ")";
    }
}
