package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candy.game.field.Candy.Type.PURPLE;
import static com.renvabex.candyland.Player.cell;
import static com.renvabex.candyland.Player.paint;
import static com.renvabex.candyland.Player.set;
import static org.junit.Assert.*;

/** Level 9 (7 columns, 8 rows), repainted so that only the purple shapes built here can match. */
@RunWith(RobolectricTestRunner.class)
public class SpecialCandiesTest {
    @Test
    public void shapesMakeSpecialsThatFireAlsoInPairs() throws Exception {
        Player.openLevels(9);
        MathUtils.random.setSeed(5);
        Device device = Player.launchAtMap();
        Player.startLevel(device, 9);

        // Four in a row: a striped candy that clears its column when matched.
        paint();
        set(PURPLE, 5, 0, 5, 1, 5, 3, 6, 2);
        Player.swap(device, cell(6, 2), cell(5, 2));
        Player.settle(device);
        assertEquals("level/candyPurpleVertical", Player.candyOn(device, cell(5, 2)));
        paint(cell(5, 2));
        set(PURPLE, 5, 0, 6, 1);
        boolean[][] emptied = Player.swapWatching(device, cell(6, 1), cell(5, 1));
        for (int row = 0; row < 5; row++) assertTrue("row " + row, emptied[row][2]);
        assertFalse(emptied[0][1]);

        // An L: a bomb that clears the cells around it.
        paint();
        set(PURPLE, 2, 4, 3, 4, 1, 5, 1, 6, 0, 4);
        Player.swap(device, cell(0, 4), cell(1, 4));
        Player.settle(device);
        assertEquals("level/candyPurpleBomb", Player.candyOn(device, cell(1, 4)));
        paint(cell(1, 4));
        set(PURPLE, 1, 2, 0, 3);
        emptied = Player.swapWatching(device, cell(0, 3), cell(1, 3));
        assertTrue(emptied[0][4]);
        assertTrue(emptied[0][5]);
        assertFalse(emptied[0][2]);

        // Five in a row: a colour bomb that, swapped with a candy, clears that candy's colour.
        paint();
        set(PURPLE, 6, 0, 6, 1, 6, 3, 6, 4, 7, 2);
        Player.swap(device, cell(7, 2), cell(6, 2));
        Player.settle(device);
        assertEquals("level/candyColored", Player.candyOn(device, cell(6, 2)));
        paint(cell(6, 2));
        assertEquals(Candy.Type.GREEN, cell(5, 2).getCandy().getType());
        emptied = Player.swapWatching(device, cell(6, 2), cell(5, 2));
        assertTrue(emptied[1][0]);
        assertTrue(emptied[3][1]);
        assertFalse(emptied[0][0]);

        // A striped candy swapped with a bomb clears three columns.
        paint();
        Player.modify(cell(3, 3), PURPLE, Candy.Modification.VERTICAL);
        Player.modify(cell(3, 4), PURPLE, Candy.Modification.BOMB);
        emptied = Player.swapWatching(device, cell(3, 3), cell(3, 4));
        for (int column = 2; column <= 4; column++) assertTrue("column " + column, emptied[0][column]);
        assertFalse(emptied[0][1]);
        assertFalse(emptied[0][5]);

        // A colour bomb swapped into a row of four becomes its striped candy, and its rays still
        // strike every other candy of its colour, though it sits first on the field.
        paint();
        set(PURPLE, 0, 0, 0, 1, 0, 3, 3, 4, 5, 6, 6, 2);
        Player.modify(cell(1, 2), PURPLE, Candy.Modification.TESLA);
        Player.modify(cell(0, 2), Candy.Type.ORANGE, Candy.Modification.TESLA);
        emptied = Player.swapWatching(device, cell(1, 2), cell(0, 2));
        assertTrue(emptied[3][4]);
        assertTrue(emptied[5][6]);
        assertTrue(emptied[6][2]);
    }
}
