package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candy.game.field.Candy.Type.PURPLE;
import static com.renvabex.candyland.Player.cell;
import static com.renvabex.candyland.Player.paint;
import static com.renvabex.candyland.Player.set;
import static org.junit.Assert.*;

/** Level 22 (7x8): strawberries (goal 4) preset on rows 6 and 4, baskets on the whole bottom row. */
@RunWith(RobolectricTestRunner.class)
public class StrawberryGoalTest {
    @Test
    public void aStrawberryCountsWhenItReachesABasket() throws Exception {
        Player.openLevels(22);
        MathUtils.random.setSeed(5);
        Device device = Player.launchAtMap();
        Player.startLevel(device, 22);
        assertEquals(Candy.Type.STRAWBERRY, cell(4, 1).getCandy().getType());
        assertTrue(Player.shows(device, "Label \"0/4\""));

        // Three purples below it clear: the strawberry falls to row 1 and does not count yet.
        paint();
        set(PURPLE, 0, 1, 1, 1, 2, 2);
        Player.move(device, 2, 2, 2, 1);
        assertEquals(Candy.Type.STRAWBERRY, cell(1, 1).getCandy().getType());
        assertEquals(0, GameManager.getInstance().getRequirementById(0).getCollectedCount());
        assertTrue(Player.shows(device, "Label \"0/4\""));

        // The cell under it clears: it falls into the basket, leaves the field and counts.
        paint();
        set(PURPLE, 0, 1, 0, 2, 1, 3);
        Player.move(device, 1, 3, 0, 3);
        assertNotEquals(Candy.Type.STRAWBERRY, cell(0, 1).getCandy().getType());
        assertEquals(1, GameManager.getInstance().getRequirementById(0).getCollectedCount());
        assertTrue(Player.shows(device, "Label \"1/4\""));
    }
}
