/*
 * Walks map levels 1 to 30. For each level it goes back to the map scene, loads the level's file
 * through GameManager and switches to the level scene. It then steps frames until every visible
 * cell holds a candy. The empty helper counts visible cells that lack a candy.
 */
package com.renvabex.candyland;

import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.game.map.Map;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.ScenesManager;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candy.scenes.MapScene;
import com.renvabex.candyland.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
    @Test
    public void everyMapLevelFillsItsField() throws Exception {
        Device device = Device.launch();
        device.run(4);

        Map map = MapScene.getInstance().getMap();
        for (int index = 0; index < 30; index++) {
            // Map indexes start at 0 and level IDs at 1, so index 0 must be level 1.
            assertEquals(index + 1, map.getLevelByID(index).getLevelID());
            ScenesManager.getInstance().switchScene(ScenesManager.Scene.MAP);
            device.run(1);
            GameManager.getInstance().loadLevel(map.getLevelByID(index).getFileName());
            ScenesManager.getInstance().switchScene(ScenesManager.Scene.LEVEL);
            Field field = LevelScene.getInstance().getField();
            // The 600-frame cap is the same 10 s cap that Player.settle uses. The loop stops as
            // soon as empty reaches 0, and -1 keeps it running.
            for (int frame = 0; frame < 600 && empty(field) != 0; frame++) {
                device.frame();
            }
            // The level's file name is the message, so a failure names the level that stayed
            // unfilled.
            assertEquals(map.getLevelByID(index).getFileName(), 0, empty(field));
        }
    }

    /** Visible cells without a candy, or -1 when no cell is visible. */
    private static int empty(Field field) {
        int visible = 0, empty = 0;
        for (int row = 0; row < field.getRows(); row++) {
            for (int column = 0; column < field.getColumns(); column++) {
                Cell cell = field.getCells()[row][column];
                if (cell.isVisible()) {
                    visible++;
                    if (cell.getCandy() == null) empty++;
                }
            }
        }
        // Returning -1 rather than 0 keeps a field with no visible cell from passing as filled.
        return visible == 0 ? -1 : empty;
    }
}
