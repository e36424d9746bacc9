package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvabex.candy.game.field.Candy.Type.ORANGE;
import static com.renvabex.candyland.Player.cell;
import static com.renvabex.candyland.Player.paint;
import static com.renvabex.candyland.Player.set;
import static org.junit.Assert.*;

/**
 * Level 9 (7 columns, 8 rows) repainted; shapes are built in orange, a colour its generator never
 * makes, so no orange left on the field means the shape was cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {
    @Test
    public void shapesAndPairsNotCoveredBySpecialCandies() throws Exception {
        Player.openLevels(9);
        MathUtils.random.setSeed(5);
        Device device = Player.launchAtMap();
        Player.startLevel(device, 9);

        // Four in a column: a horizontal striped candy, which falls to the bottom.
        paint();
        set(ORANGE, 0, 0, 1, 0, 3, 0, 2, 1);
        Player.swap(device, cell(2, 1), cell(2, 0));
        Player.settle(device);
        assertEquals("level/candyOrangeHorisontal", Player.candyOn(device, cell(0, 0)));

        // A T (bar on row 3, stem down column 2): a bomb.
        paint();
        set(ORANGE, 3, 1, 3, 3, 2, 2, 1, 2, 4, 2);
        Player.swap(device, cell(4, 2), cell(3, 2));
        Player.settle(device);
        assertEquals("level/candyOrangeBomb", Player.candyOn(device, cell(1, 2)));

        // A plain three: cleared, and no special made.
        paint();
        set(ORANGE, 6, 0, 6, 1, 7, 2);
        Player.swap(device, cell(7, 2), cell(6, 2));
        Player.settle(device);
        assertEquals(0, count(null, true));

        // A vertical and a horizontal striped candy swapped: a cross on their new cells.
        paint();
        Player.modify(cell(3, 3), ORANGE, Candy.Modification.VERTICAL);
        Player.modify(cell(3, 4), ORANGE, Candy.Modification.HORISONTAL);
        boolean[][] emptied = Player.swapWatching(device, cell(3, 3), cell(3, 4));
        for (int row = 0; row < 8; row++) assertTrue("row " + row, emptied[row][4]);
        for (int column = 0; column < 7; column++) assertTrue("column " + column, emptied[3][column]);
        assertFalse(emptied[0][3]);
        assertFalse(emptied[0][5]);

        // A colour bomb swapped with a striped candy stripes and fires every candy of its colour.
        paint();
        Player.modify(cell(3, 3), ORANGE, Candy.Modification.TESLA);
        Player.modify(cell(3, 4), ORANGE, Candy.Modification.VERTICAL);
        set(ORANGE, 0, 0, 7, 6);
        emptied = Player.swapWatching(device, cell(3, 3), cell(3, 4));
        assertTrue(emptied[7][0]);
        assertTrue(emptied[0][6]);
        assertEquals(0, count(ORANGE, false));
    }

    /** Candies of the type (any when null), or with any modification but NORMAL when special. */
    private static int count(Candy.Type type, boolean special) {
        int count = 0;
        for (int row = 0; row < 8; row++)
            for (int column = 0; column < 7; column++) {
                Candy candy = cell(row, column).getCandy();
                if (special ? candy.getModification() != Candy.Modification.NORMAL || candy.getType() == ORANGE : candy.getType() == type) count++;
            }
        return count;
    }
}
