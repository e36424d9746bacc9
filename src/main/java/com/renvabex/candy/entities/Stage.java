/*
 * Describes one map stage: its id, the level that unlocks it, the vertical span it covers and the
 * cloud images that cover it until it is opened. `clearSky` animates the registered clouds away,
 * and `isCloudsVisible` stays true until the last cloud has finished and been hidden, so it can be
 * polled to tell when the animation is over. `getScrollPosition` centres the view on the stage's
 * span.
 */
package com.renvabex.candy.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renvabex.candy.CandyLand;

import java.util.LinkedList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Stage {

    /**
     * Duration in seconds of both the cloud slide and the fade in `clearSky`.
     */
    public static float TIME_TO_CLEAR_SKY = 1f;

    private int id;
    /**
     * Two values, a start and an end, whose midpoint is used for scrolling.
     */
    private float[] range;

    public static enum State {
        OPENED, CLOSED
    }

    private int requiredLevelID;
    private LinkedList<Image> clouds;

    public Stage(int id, int requiredLevelID, float[] range) {
        this.id = id;
        this.range = range;
        this.requiredLevelID = requiredLevelID;

        this.clouds = new LinkedList<Image>();
    }

    public int getId() {
        return id;
    }

    public int getRequiredLevelID() {
        return requiredLevelID;
    }

    public void registerCloud(Image cloud) {
        clouds.add(cloud);
    }

    public void clearSky() {
        if (clouds != null) {
            for (int i = 0; i < clouds.size(); i++) {
                // Even-indexed clouds slide right and odd-indexed ones slide left, each by a
                // random 800-900 units, while fading out at the same time.
                float direction = i % 2 == 0 ? 1f : -1f;
                final Image cloud = clouds.get(i);
                cloud.addAction(parallel(moveTo(cloud.getX() + MathUtils.random(800f, 900f) * direction, cloud.getY(), TIME_TO_CLEAR_SKY), sequence(fadeOut(TIME_TO_CLEAR_SKY), run(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the fade, so `isCloudsVisible` turns false only once every
                        // animation has ended.
                        cloud.setVisible(false);
                    }
                }))));
            }
        }
    }

    public boolean isCloudsVisible() {
        if (clouds != null) {
            for (int i = 0; i < clouds.size(); i++) {
                if (clouds.get(i).isVisible()) return true;
            }
        }
        return false;
    }

    public float getScrollPosition() {
        // The range midpoint minus half the design height, so the stage centre lands mid-screen.
        // With a range of 1000 to 2000 and a design height of 800, this gives 1500 - 400 = 1100.
        return range[0] + (range[1] - range[0]) / 2f - CandyLand.DESIGN_HEIGHT / 2f;
    }
}
