/*
 * Starts level 9 with a fixed seed and searches for two neighbouring plain candies whose swap
 * would match nothing. Swapping them must put both candies back and leave the moves at 25 and the
 * score at 0. A real matching move then lowers the moves to 24 and raises the score. The search
 * trades candy types in place, asks FieldHelper for a chain at each of the two cells, and restores
 * the types before it moves on or returns.
 */
package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Chain;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SwapTest {
    @Test
    public void aMatchingSwapCostsAMoveAndScoresAndAnotherSwapsBackForFree() throws Exception {
        Player.openLevels(9);
        MathUtils.random.setSeed(9);
        Device device = Player.launchAtMap();
        Player.startLevel(device, 9);
        // The label at screen point (65, 72) is read as the moves left; level 9 starts with 25.
        assertEquals("25", Player.labelAt(device, 65, 72));

        Cell[] pair = swapWithoutMatch();
        Candy a = pair[0].getCandy(), b = pair[1].getCandy();
        String aShown = Player.candyOn(device, pair[0]), bShown = Player.candyOn(device, pair[1]);
        Player.swap(device, pair[0], pair[1]);
        // assertSame checks that the very same Candy objects are back in their cells, not just
        // candies of equal type.
        assertSame(a, pair[0].getCandy());
        assertSame(b, pair[1].getCandy());
        assertEquals(aShown, Player.candyOn(device, pair[0]));
        assertEquals(bShown, Player.candyOn(device, pair[1]));
        assertEquals("25", Player.labelAt(device, 65, 72));
        assertEquals(0, LevelScene.getInstance().getCurrentScore());

        assertTrue(Player.playMove(device));
        assertEquals("24", Player.labelAt(device, 65, 72));
        assertTrue(LevelScene.getInstance().getCurrentScore() > 0);
    }

    /** Two neighbouring plain candies whose swap makes no chain. */
    private static Cell[] swapWithoutMatch() {
        for (int row = 0; row < 8; row++) {
            for (int column = 0; column < 7; column++) {
                Cell cell = Player.cell(row, column);
                // Only the right and lower neighbours are tried, so each pair is visited once;
                // null stands for a neighbour past the edge of the 7x8 field.
                for (Cell other : new Cell[] {column < 6 ? Player.cell(row, column + 1) : null, row < 7 ? Player.cell(row + 1, column) : null}) {
                    if (other == null || !plain(cell) || !plain(other) || cell.getCandy().getType() == other.getCandy().getType()) continue;
                    Candy.Type type = cell.getCandy().getType();
                    cell.getCandy().setType(other.getCandy().getType());
                    other.getCandy().setType(type);
                    boolean chains = chains(cell) || chains(other);
                    // The types are swapped back before returning or continuing, so the search
                    // leaves the field as the game built it.
                    other.getCandy().setType(cell.getCandy().getType());
                    cell.getCandy().setType(type);
                    if (!chains) return new Cell[] {cell, other};
                }
            }
        }
        // fail throws, so the null return after it is never reached.
        fail("every swap matches");
        return null;
    }

    private static boolean plain(Cell cell) {
        return cell.getCandy() != null && cell.getCandy().getModification() == Candy.Modification.NORMAL && cell.getCandy().canMatch();
    }

    private static boolean chains(Cell cell) {
        boolean found = false;
        for (Chain.Orientation orientation : Chain.Orientation.values()) {
            Chain chain = FieldHelper.buildChainForCell(cell, orientation);
            if (chain != null) {
                found = true;
                // Each chain found is reset and handed back through FieldHelper.freeChain; only
                // whether one was found matters here.
                chain.reset();
                FieldHelper.freeChain(chain);
            }
        }
        return found;
    }
}
