package com.renvabex.candyland;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.renvabex.candy.GameStage;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.game.field.Match;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candyland.host.Device;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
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

    /** Runs until the field takes touches again and no cell is busy (at most 10 s). */
    public static void settle(Device device) {
        for (int frame = 0; frame < 600 && (LevelScene.getInstance().getField().locked() || FieldHelper.isFieldBusy()); frame++) device.frame();
    }

    /** Makes the first matching swap that the field offers; false when it offers none. */
    public static boolean playMove(Device device) {
        Match match = FieldHelper.findAvailableCombination();
        if (match == null) return false;
        Cell from = match.getCell(0), to = match.getCell(1);
        match.reset();
        FieldHelper.freeMatch(match);
        swap(device, from, to);
        return true;
    }

    /** Makes matching moves until a dialog shows (at most max moves). */
    public static void playUntilDialog(Device device, int max) {
        for (int move = 0; move < max && !shows(device, "Dialog"); move++) {
            if (!playMove(device)) device.run(1);
        }
    }

    /** Plays the started level with 99 moves to spare, so that the bot wins it whatever the board. */
    public static void playToWin(Device device) {
        LevelScene.getInstance().setLimitations(99, 0);
        playUntilDialog(device, 99);
    }

    /** Marks levels 1..last opened in the stored preferences, to be set before a launch. */
    public static void openLevels(int last) {
        SharedPreferences.Editor editor = preferences();
        for (int id = 1; id <= last; id++) editor.putInt(String.format("level%03d.state", id), 1);
        editor.commit();
    }

    /** Taps a level on the map, then Play in its begin dialog, and waits until the field is filled. */
    public static void startLevel(Device device, int id) {
        tapOn(device, String.format("Label \"%03d\"", id));
        device.run(3);
        tapOn(device, "Image dialogReplayButton");
        device.run(4);
    }

    /** A field cell by row (0 at the bottom) and column. */
    public static Cell cell(int row, int column) {
        return LevelScene.getInstance().getField().getCells()[row][column];
    }

    private static final Candy.Type[] PATTERN = {Candy.Type.RED, Candy.Type.GREEN, Candy.Type.BLUE, Candy.Type.YELLOW};

    /**
     * Repaints every plain candy (matchable, not frozen) but the kept cells' into four colours laid
     * out so that the field holds no match and offers no move; other colours are free for shapes.
     */
    public static void paint(Cell... keep) {
        Field field = LevelScene.getInstance().getField();
        for (int row = 0; row < field.getRows(); row++) {
            for (int column = 0; column < field.getColumns(); column++) {
                Cell cell = FieldHelper.getVisibleCell(row, column, field.getCells());
                if (cell == null || cell.getCandy() == null || Arrays.asList(keep).contains(cell)) continue;
                Candy candy = cell.getCandy();
                if (!candy.canMatch() || candy.getModification() == Candy.Modification.FROZEN) continue;
                candy.setModification(Candy.Modification.NORMAL);
                candy.setType(PATTERN[(row + 2 * column) % 4]);
            }
        }
    }

    /** Sets the type of the candies in the given cells: row, column pairs. */
    public static void set(Candy.Type type, int... rowsAndColumns) {
        for (int i = 0; i < rowsAndColumns.length; i += 2) cell(rowsAndColumns[i], rowsAndColumns[i + 1]).getCandy().setType(type);
    }

    /** The image the screen shows on a cell's centre ("level/candyRed", ...), or null. */
    public static String candyOn(Device device, Cell cell) {
        float[] centre = at(cell);
        for (String line : device.screen()) {
            if (!line.startsWith("Image level/candy") && !line.startsWith("Image level/strawberry")) continue;
            float[] at = at(line.substring(0, line.indexOf(" size ")));
            if (Math.abs(at[0] - centre[0]) <= 1 && Math.abs(at[1] - centre[1]) <= 1) return line.split(" ")[1];
        }
        return null;
    }

    /** The text of the label drawn centred at the given screen point. */
    public static String labelAt(Device device, int x, int y) {
        for (String line : device.screen()) {
            if (line.startsWith("Label \"") && line.contains("\" at " + x + " " + y + " ")) return line.substring(7, line.lastIndexOf("\" at "));
        }
        return null;
    }

    /**
     * Drags the map until the level's mark is well inside the screen (clear of the top panel), taps
     * it and gives the user mark time to get there.
     */
    public static void tapLevel(Device device, int id) {
        String number = String.format("Label \"%03d\"", id);
        for (int i = 0; i < 8; i++) {
            List<String> screen = device.screen();
            String mark = screen.stream().filter(l -> l.startsWith(number)).findFirst().orElse(null);
            float y = mark == null ? -1 : at(mark)[1];
            if (mark != null && y > 250 && y < 750) {
                device.tap(at(mark)[0], y);
                device.run(2);
                return;
            }
            boolean higher = mark != null ? y < 250 : screen.stream().filter(l -> l.matches("Label \"\\d{3}\" .*"))
                    .anyMatch(l -> Integer.parseInt(l.substring(7, 10)) < id);
            if (higher) device.drag(320, 300, 320, 600, 0.5f);
            else device.drag(320, 600, 320, 300, 0.5f);
            device.run(2);
        }
        fail("no mark of level " + id + " on the map: " + String.join("\n", device.screen()));
    }

    /** Gives a cell's candy a type and a modification. */
    public static void modify(Cell cell, Candy.Type type, Candy.Modification modification) {
        cell.getCandy().setType(type);
        cell.getCandy().setModification(modification);
    }

    /**
     * Swaps by two taps and, over the next 3 s, notes each cell of level 9's 8 rows and 7 columns
     * that was left without a candy.
     */
    public static boolean[][] swapWatching(Device device, Cell from, Cell to) {
        boolean[][] emptied = new boolean[8][7];
        float[] a = at(from), b = at(to);
        device.tap(a[0], a[1]);
        device.tap(b[0], b[1]);
        for (int frame = 0; frame < 180; frame++) {
            device.frame();
            for (int row = 0; row < 8; row++)
                for (int column = 0; column < 7; column++) emptied[row][column] |= cell(row, column).getCandy() == null;
        }
        settle(device);
        return emptied;
    }

    /** Drags one cell's candy onto another and runs until the field settles. */
    public static void move(Device device, int row, int column, int toRow, int toColumn) {
        swap(device, cell(row, column), cell(toRow, toColumn));
        settle(device);
    }
}
