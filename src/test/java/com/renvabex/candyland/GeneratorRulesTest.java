package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Match;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;
import java.util.Set;

import static com.renvabex.candy.game.field.Candy.Type.*;
import static com.renvabex.candyland.Player.cell;
import static org.junit.Assert.*;

/**
 * Level 16 (8x8): holes at rows 3-4, columns 3-4; five preset specials; generator types red,
 * green, blue, yellow, orange (no purple).
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratorRulesTest {
    private static final Set<Candy.Type> LEVEL_TYPES = EnumSet.of(RED, GREEN, BLUE, YELLOW, ORANGE);

    @Test
    public void firstFillHonoursPresetsAndHolesWithoutAMatchAndRefillsIgnorePresets() throws Exception {
        Player.openLevels(16);
        MathUtils.random.setSeed(1); // a seed whose board, without the no-match rule, starts with a match
        Device device = Player.launchAtMap();
        Player.startLevel(device, 16);

        // Presets as the level file gives them (its rows count from the top).
        assertEquals("level/candyColored", Player.candyOn(device, cell(7, 3)));
        assertEquals("level/candyGreenVertical", Player.candyOn(device, cell(6, 1)));
        assertEquals("level/candyBlueHorisontal", Player.candyOn(device, cell(6, 6)));
        assertEquals("level/candyRedBomb", Player.candyOn(device, cell(1, 1)));
        assertEquals("level/candyYellowVertical", Player.candyOn(device, cell(1, 6)));
        // Holes stay empty.
        for (int row = 3; row <= 4; row++)
            for (int column = 3; column <= 4; column++) {
                assertFalse(cell(row, column).isVisible());
                assertNull(cell(row, column).getCandy());
                assertNull(Player.candyOn(device, cell(row, column)));
            }
        // Every other cell holds one of the level's types, and nothing is matched yet.
        assertOnlyLevelTypes();
        for (int row = 0; row < 8; row++)
            for (int column = 0; column < 8; column++) {
                Cell cell = FieldHelper.getVisibleCell(row, column, Player.cell(0, 0).getField().getCells());
                if (cell == null) continue;
                FieldHelper.resetState();
                Match match = FieldHelper.buildMatchForCell(cell);
                assertFalse("ready-made match at " + row + "," + column, match.isMatched());
                match.reset();
                FieldHelper.freeMatch(match);
            }
        FieldHelper.resetState();

        // The preset striped candy fires its column: the refill there gets no preset again.
        Player.paint(cell(6, 1));
        Player.set(PURPLE, 6, 1, 5, 2, 6, 3);
        Player.swap(device, cell(5, 2), cell(6, 2));
        Player.settle(device);
        assertEquals(Candy.Modification.NORMAL, cell(6, 1).getCandy().getModification());
        assertEquals(Candy.Modification.NORMAL, cell(1, 1).getCandy().getModification());
        assertOnlyLevelTypes();
    }

    private static void assertOnlyLevelTypes() {
        for (int row = 0; row < 8; row++)
            for (int column = 0; column < 8; column++) {
                if (!cell(row, column).isVisible()) continue;
                Candy candy = cell(row, column).getCandy();
                assertNotNull(row + "," + column, candy);
                if (candy.getModification() != Candy.Modification.TESLA)
                    assertTrue(row + "," + column + " " + candy.getType(), LEVEL_TYPES.contains(candy.getType()));
            }
    }
}
