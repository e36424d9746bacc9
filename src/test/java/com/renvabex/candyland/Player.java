package com.renvabex.candyland;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.renvabex.candy.GameStage;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Match;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candyland.host.Device;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.fail;

/**
 * Plays the game through the host as a player would: launches it, finds what the screen shows and
 * taps it.
 */
public final class Player {
    private Player() {
    }

    /** The game's stored preferences, to be set before a launch. */
    public static SharedPreferences.Editor preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.renvabex.candyland", Context.MODE_PRIVATE).edit();
    }

    public static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.renvabex.candyland", Context.MODE_PRIVATE);
    }

    /** A later launch (first_run spent, today's reward collected): loads and shows the map. */
    public static Device launchAtMap() throws Exception {
        Calendar today = new GregorianCalendar();
        int date = Integer.parseInt(String.format("%d%03d", today.get(Calendar.YEAR), today.get(Calendar.DAY_OF_YEAR)));
        if (!stored().contains("lastRewardDate")) preferences().putInt("lastRewardDate", date).commit();
        preferences().putBoolean("first_run", false).commit();
        Device device = Device.launch();
        device.run(3);
        return device;
    }

    /** The first screen line that starts with the given text. */
    public static String line(Device device, String start) {
        List<String> screen = device.screen();
        for (String line : screen) {
            if (line.startsWith(start)) return line;
        }
        fail("no \"" + start + "\" on the screen: " + String.join("\n", screen));
        return null;
    }

    public static boolean shows(Device device, String start) {
        return device.screen().stream().anyMatch(line -> line.startsWith(start));
    }

    /** The centre of a screen line, in screen pixels. */
    public static float[] at(String line) {
        String[] word = line.substring(line.lastIndexOf(" at ") + 4).split(" ");
        return new float[] {Float.parseFloat(word[0]), Float.parseFloat(word[1])};
    }

    /** Taps the centre of the first thing on the screen whose line starts with the given text. */
    public static void tapOn(Device device, String start) {
        float[] at = at(line(device, start));
        device.tap(at[0], at[1]);
    }

    /** The centre of a field cell on the screen. */
    public static float[] at(Cell cell) {
        Vector2 centre = GameStage.getInstance().stageToScreenCoordinates(cell.localToStageCoordinates(new Vector2(cell.getWidth() / 2, cell.getHeight() / 2)));
        return new float[] {centre.x, centre.y};
    }

    /** Drags the candy of one cell onto another and lets the field settle. */
    public static void swap(Device device, Cell from, Cell to) {
        float[] a = at(from), b = at(to);
        device.drag(a[0], a[1], b[0], b[1], 0.2f);
        device.run(3);
    }

    /** Makes the first matching swap that the field offers; false when it offers none. */
    public static boolean playMove(Device device) {
        Match match = FieldHelper.findAvailableCombination();
        if (match == null) return false;
        Cell from = match.getCell(0), to = match.getCell(1);
        FieldHelper.freeMatch(match);
        swap(device, from, to);
        return true;
    }
}
