/*
 * Plays level 9 on seed 3 on an 8-row, 7-column board to check three field behaviours: a vertical
 * match refills every cell, an idle field hints a move by scaling exactly two candies and playing
 * them costs one move, and a board left with no move is shuffled until one exists. Each step lays
 * out the board through Player helpers before it swaps.
 */
package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.game.field.Match;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.renvabex.candy.game.field.Candy.Type.PURPLE;
import static com.renvabex.candyland.Player.cell;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CascadeTest {
    @Test
    public void cascadesRefillHintsShakeAMoveAndAStuckFieldIsShuffled() throws Exception {
        Player.openLevels(9);
        MathUtils.random.setSeed(3);
        Device device = Player.launchAtMap();
        Player.startLevel(device, 9);
        Field field = LevelScene.getInstance().getField();

        // A column of three at the bottom: everything above falls and new candies fill the top.
        Player.paint();
        // Purples at (0,3), (1,3) and (2,4); swapping (2,4) with (2,3) lines up three in column 3
        // at the bottom.
        Player.set(PURPLE, 0, 3, 1, 3, 2, 4);
        Player.swap(device, cell(2, 4), cell(2, 3));
        Player.settle(device);
        for (int row = 0; row < 8; row++)
            for (int column = 0; column < 7; column++) assertNotNull(row + "," + column, cell(row, column).getCandy());

        // Left idle, the field shakes the two candies of a move; playing them is a match.
        List<Cell> shaken = new ArrayList<>();
        // Six seconds at 60 frames each; a cell counts as shaken the first time its candy's x
        // scale is not 1, and each cell is recorded once.
        for (int frame = 1; frame <= 6 * 60; frame++) {
            device.frame();
            for (int row = 0; row < 8; row++)
                for (int column = 0; column < 7; column++)
                    if (cell(row, column).getCandy().getScaleX() != 1 && !shaken.contains(cell(row, column))) shaken.add(cell(row, column));
        }
        assertEquals(shaken.toString(), 2, shaken.size());
        // The label at (65, 72) is read as the move counter before and after the swap.
        String moves = Player.labelAt(device, 65, 72);
        Player.swap(device, shaken.get(0), shaken.get(1));
        assertEquals(Integer.parseInt(moves) - 1, Integer.parseInt(Player.labelAt(device, 65, 72)));
        Player.settle(device);

        // A match whose refill is repainted to a field with no move: the field shuffles itself.
        Player.paint();
        // Purples at (5,0), (5,1) and (6,2); tapping (6,2) and then (5,2) swaps a purple into row
        // 5, making three in a row.
        Player.set(PURPLE, 5, 0, 5, 1, 6, 2);
        float[] a = Player.at(cell(6, 2)), b = Player.at(cell(5, 2));
        device.tap(a[0], a[1]);
        device.tap(b[0], b[1]);
        boolean sawEmpty = false, painted = false;
        // Within at most 240 frames, waits until the field has emptied, filled again and gone
        // idle, then repaints once so that, as the next assertion checks, no move is left.
        for (int frame = 0; frame < 240 && !painted; frame++) {
            device.frame();
            boolean full = true;
            for (int row = 0; row < 8; row++)
                for (int column = 0; column < 7; column++) full &= cell(row, column).getCandy() != null;
            sawEmpty |= !full;
            if (sawEmpty && full && !FieldHelper.isFieldBusy()) {
                Player.paint();
                painted = true;
            }
        }
        assertTrue(painted);
        assertNull(FieldHelper.findAvailableCombination());
        // Gives the shuffle up to 20 seconds of frames while the field stays locked.
        for (int frame = 0; frame < 20 * 60 && field.locked(); frame++) device.frame();
        assertFalse(field.locked());
        Match move = FieldHelper.findAvailableCombination();
        assertNotNull("still no move after the shuffle", move);
        // The match found after the shuffle is reset and passed to freeMatch once the check is
        // done.
        move.reset();
        FieldHelper.freeMatch(move);
    }
}
