package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candy.entities.Requirement;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candy.game.field.Candy.Type.GREEN;
import static com.renvabex.candy.game.field.Candy.Type.ORANGE;
import static com.renvabex.candy.game.field.Candy.Type.PURPLE;
import static com.renvabex.candy.game.field.Candy.Type.RED;
import static com.renvabex.candyland.Player.cell;
import static com.renvabex.candyland.Player.paint;
import static com.renvabex.candyland.Player.set;
import static org.junit.Assert.*;

/**
 * Level 29 (8x8): goals frozen candies 6, chocolate 2, purple 12, score 5000, in that order; frozen
 * candies preset on row 2 (columns 3, 4), chocolate on row 0 (columns 2, 5).
 */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {
    private static final int FROZEN = 0, CHOCOLATE = 1, PURPLES = 2, SCORE = 3;

    @Test
    public void matchesCountTowardsTheFirstGoalThatFitsThem() throws Exception {
        Player.openLevels(29);
        MathUtils.random.setSeed(5);
        Device device = Player.launchAtMap();
        Player.startLevel(device, 29);
        assertEquals("0/6 0/2 0/12 0/5000", labels(device));

        // Three purples count for the purple goal only, not for the score goal.
        repaint();
        set(PURPLE, 7, 0, 7, 1, 6, 2);
        Player.move(device, 6, 2, 7, 2);
        assertEquals("0/6 0/2 3/12 0/5000", labels(device));
        assertTrue(LevelScene.getInstance().getCurrentScore() > 0);

        // Three reds fit no coloured goal: their points go to the score goal.
        repaint();
        set(RED, 7, 3, 7, 4, 6, 5);
        int before = LevelScene.getInstance().getCurrentScore();
        Player.move(device, 6, 5, 7, 5);
        int points = LevelScene.getInstance().getCurrentScore() - before;
        assertTrue(points > 0);
        assertEquals(points, goal(SCORE).getCollectedCount());
        assertEquals("0/6 0/2 3/12 " + points + "/5000", labels(device));

        // Two frozen candies in a green match thaw in place and count for the frozen goal.
        repaint();
        set(GREEN, 2, 3, 2, 4, 3, 5);
        Player.move(device, 3, 5, 2, 5);
        assertEquals(2, goal(FROZEN).getCollectedCount());
        assertEquals("level/candyGreen", Player.candyOn(device, cell(2, 3)));
        assertEquals("level/candyGreen", Player.candyOn(device, cell(2, 4)));
        assertTrue(labels(device).startsWith("2/6 0/2 3/12 "));

        // Chocolate loses a layer for each match beside it and counts once it is gone; the
        // purples of those matches complete their goal, whose counter gives way to a check mark.
        String[] layers = {"level/candyChocolateStrength1", "level/candyChocolate", null};
        for (String layer : layers) {
            repaint();
            set(PURPLE, 1, 0, 1, 1, 2, 2);
            Player.move(device, 2, 2, 1, 2);
            if (layer != null) assertEquals(layer, Player.candyOn(device, cell(0, 2)));
        }
        assertEquals(1, goal(CHOCOLATE).getCollectedCount());
        assertEquals(12, goal(PURPLES).getCollectedCount());
        assertTrue(labels(device).startsWith("2/6 1/2 "));
        assertNull(Player.labelAt(device, 388, 88));
        assertTrue(Player.shows(device, "Image level/requirementComplete at 3"));
    }

    /**
     * Player.paint, with the frozen candies that stay frozen in orange, which it does not use, and
     * one spare purple move left on columns 3 and 4, so that the field is never shuffled.
     */
    private static void repaint() {
        paint();
        set(ORANGE, 5, 2, 5, 5, 3, 1, 3, 6);
        set(PURPLE, 4, 4, 5, 4, 6, 3);
    }

    private static Requirement goal(int id) {
        return GameManager.getInstance().getRequirementById(id);
    }

    /** The goal counters as the screen shows them, left to right. */
    private static String labels(Device device) {
        String text = "";
        for (int x : new int[] {247, 317, 388, 458}) text += " " + Player.labelAt(device, x, 88);
        return text.trim();
    }
}
