/*
 * Checks that boosters unlock by level, that each one changes the field when dragged onto a cell,
 * that every use takes one from its stored count, and that tapping a booster with none left opens
 * its shop. Stored counts start at one bomb, one mixer and no storms; buying storms for 15 coins
 * is expected to leave 35 coins.
 */
package com.renvabex.candyland;

import com.badlogic.gdx.math.MathUtils;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoostersTest {
    /**
     * Screen points of the bomb, mixer and storm buttons, each as {x, y}, used as drag starts and
     * as the storm's tap point.
     */
    private static final float[] BOMB = {170, 890}, MIXER = {320, 890}, STORM = {470, 890};

    /**
     * Counts lock images on screen; on level 16's begin dialog one lock means only the storm is
     * still locked.
     */
    private static long locks(Device device) {
        return device.screen().stream().filter(line -> line.startsWith("Image boosterLock")).count();
    }

    private static List<String> candies(Device device) {
        return device.screen().stream().filter(line -> line.startsWith("Image level/candy")).collect(Collectors.toList());
    }

    /**
     * Drags from the booster button to the cell's screen point over 0.3 s, then runs three seconds
     * so the effect and its cascades settle before the checks.
     */
    private static void dragOnto(Device device, float[] booster, Cell cell) {
        float[] at = Player.at(cell);
        device.drag(booster[0], booster[1], at[0], at[1], 0.3f);
        device.run(3);
    }

    @Test
    public void boostersUnlockByLevelDoTheirWorkCostOneAndAreBoughtWhenNoneAreLeft() throws Exception {
        Player.openLevels(19);
        Player.preferences().putInt("bombs", 1).putInt("mixers", 1).putInt("storms", 0).commit();
        MathUtils.random.setSeed(1); // a board whose cascades leave the mixer's colour bomb standing
        Device device = Player.launchAtMap();

        Player.tapOn(device, "Label \"016\"");
        device.run(2);
        assertEquals(device.screen().toString(), 1, locks(device)); // bomb and mixer are open at 16, storm from 19
        Player.tapOn(device, "Image dialogCloseButton");
        device.run(1);

        Player.startLevel(device, 19);
        assertEquals(0, locks(device));
        // All three boosters are dropped on this same cell at row 3, column 3.
        Cell cell = FieldHelper.getVisibleCell(3, 3, LevelScene.getInstance().getField().getCells());

        dragOnto(device, BOMB, cell);
        assertEquals(0, Player.stored().getInt("bombs", -1));
        assertTrue(LevelScene.getInstance().getCurrentScore() > 0);

        dragOnto(device, MIXER, cell);
        assertEquals(0, Player.stored().getInt("mixers", -1));
        assertTrue(device.screen().toString(), Player.shows(device, "Image level/candyColored"));

        // With no storms left a tap opens the refill dialog instead of using a booster; the 15
        // option adds one storm.
        device.tap(STORM[0], STORM[1]);
        device.run(1);
        assertTrue(device.screen().toString(), Player.shows(device, "Dialog RefillStormsDialog"));
        Player.tapOn(device, "Label \"15\"");
        device.run(1);
        assertEquals(1, Player.stored().getInt("storms", -1));
        assertEquals(35, Player.stored().getInt("coins", -1));

        // The candy image lines before and after the storm must differ, showing that the board was
        // rearranged.
        List<String> before = candies(device);
        dragOnto(device, STORM, cell);
        assertEquals(0, Player.stored().getInt("storms", -1));
        assertNotEquals(before, candies(device));
    }
}
