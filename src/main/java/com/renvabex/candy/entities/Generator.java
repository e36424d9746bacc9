/*
 * Chooses a candy type and modification for each cell that gets filled on the board. On the first
 * fill pass (move iteration 0) it takes per-cell presets when they are positive. Otherwise it
 * weights the active types: each starts at 1 and loses weight for being common within two cells,
 * for being a level requirement, and for lining up with nearby candies into a match. The weight
 * cuts scale with a difficulty that drops after level losses. The type and modification tables
 * must be loaded first, and `setPresetType` must be called before `hasPreset` or
 * `generateDifficultyBasedType` reads the preset arrays.
 */
package com.renvabex.candy.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candy.scenes.MapScene;

public class Generator {

    /**
     * Raw difficulty, stored clamped to [-1, 1] by `setDifficulty`; `getDifficulty` derives the
     * value that is actually used.
     */
    private float difficulty;

    /**
     * One int per cell, laid out as described in `hasPreset`; a value above 0 forces that type or
     * modification on the first fill pass.
     */
    private int[] presetType, presetModification;
    public static class GeneratorType {
        private boolean active;
        /**
         * Selection weight, reset to 1 for every active type at the start of each
         * `generateDifficultyBasedType` call and then only lowered.
         */
        private float chance;
        private Candy.Type candyType;

        public GeneratorType(Candy.Type candyType) {
            this.candyType = candyType;
        }

        public Candy.Type getCandyType() {
            return candyType;
        }

        public float getChance() {
            return chance;
        }

        public void setChance(float chance) {
            this.chance = chance;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }
    public static class GeneratorModification {
        private boolean active;
        /**
         * Read from the "percent" JSON key, or -1 when the key is absent.
         */
        private int percent;
        private Candy.Modification candyModification;

        public GeneratorModification(Candy.Modification candyModification) {
            this.candyModification = candyModification;
        }

        public Candy.Modification getCandyModification() {
            return candyModification;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Each row is {row offset A, column offset A, row offset B, column offset B} from the target
     * cell. Rows 0-3 are two cells in a straight line on one side. Rows 4-7 have the cell itself
     * as A, so only the direct neighbour B is checked. The remaining rows are L, gap and
     * longer-reach shapes that get a smaller penalty.
     */
    private int[][] combinations = {
            {-1, 0, -2, 0},
            {1, 0, 2, 0},
            {0, -1, 0, -2},
            {0, 1, 0, 2},

            {0, 0, -1, 0},
            {0, 0, 1, 0},
            {0, 0, 0, -1},
            {0, 0, 0, 1},

            {-2, 0, -3, 0},
            {2, 0, 3, 0},
            {0, -2, 0, -3},
            {0, 2, 0, 3},

            {-1, -1, -1, 1},
            {1, -1, 1, 1},

            {-1, -1, -2, -1},
            {-1, -1, -1, -2},

            {-1, 1, -2, 1},
            {-1, 1, -1, 2},

            {1, -1, 2, -1},
            {1, -1, 1, -2},

            {1, 1, 2, 1},
            {1, 1, 1, 2},

            {0, -1, -1, 1},
            {0, -1, 1, 1},
            {0, 1, -1, -1},
            {0, 1, 1, -1},

            {-1, 0, 1, -1},
            {-1, 0, 1, 1},
            {1, 0, -1, -1},
            {1, 0, -1, 1},

            {-1, -1, 0, -2},
            {-1, -1, -2, 0},
            {-1, 1, 0, -2},
            {-1, 1, 2, 0},
            {1, 1, 0, 2},
            {1, 1, 2, 0},
            {1, -1, 0, -2},
            {1, -1, 2, 0}
    };

    /**
     * Indexed by `getIntByType - 1`, matching the `i + 1` lookup in the constructor;
     * `modifications` is indexed by `getIntByModification` with no offset.
     */
    private GeneratorType[] types;
    private GeneratorModification[] modifications;

    public Generator() {

        types = new GeneratorType[Candy.Type.values().length];
        for (int i = 0; i < Candy.Type.values().length; i++) {
            types[i] = new GeneratorType(Candy.Type.getTypeByInt(i + 1));
        }

        modifications = new GeneratorModification[Candy.Modification.values().length];
        for (int i = 0; i < Candy.Modification.values().length; i++) {
            modifications[i] = new GeneratorModification(Candy.Modification.getModificationByInt(i));
        }
    }

    public void setPresetType(int[] presetType) {
        this.presetType = presetType;
    }

    public void setPresetModification(int[] presetModification) {
        this.presetModification = presetModification;
    }

    public float getDifficulty() {
        int losses = PreferencesManager.getInstance().getLevelLosses(MapScene.getInstance().getMap().getSelectedLevel().getLevelID());
        // Adds 0.2, takes 0.1 off per recorded loss on the selected map level, and keeps the
        // result in [0.2, 0.85]. For example, raw 0.5 with 2 losses gives 0.5; raw 1 with 0 losses
        // gives 1.2, which is clamped to 0.85. The lower bound keeps every penalty that uses it
        // above zero.
        return MathUtils.clamp(difficulty + 0.2f - losses * 0.1f, 0.2f, 0.85f);
    }

    public void setDifficulty(float difficulty) {
        this.difficulty = MathUtils.clamp(difficulty, -1f, 1f);
    }

    public void loadGeneratorTypes(JsonValue typeJson) {
        // Deactivates every type first, so only the types listed in this JSON stay active; a type
        // listed twice is simply activated again.
        for (int i = 0; i < Candy.Type.values().length; i++) {
            types[i].setActive(false);
        }
        for (int i = 0; i < typeJson.size; i++) {
            JsonValue objJson = typeJson.get(i);
            types[Candy.Type.getIntByType(Candy.getTypeByString(objJson.getString("type"))) - 1].setActive(true);
        }
    }

    public void loadGeneratorModifications(JsonValue modificationJson) {
        for (int i = 0; i < Candy.Modification.values().length; i++) {
            modifications[i].setActive(false);
        }
        for (JsonValue objJson : modificationJson) {
            GeneratorModification modification = modifications[Candy.Modification.getIntByModification(Candy.getModificationByString(objJson.getString("modification")))];
            modification.setActive(true);
            // Missing percent falls back to -1.
            modification.setPercent(objJson.getInt("percent", -1));
        }
    }

    /**
     * Returns a new array with the elements in random slots and leaves the input unchanged. Each
     * element retries random indices until it finds an empty slot, so the last elements may need
     * several draws.
     */
    private GeneratorType[] shuffleArray(GeneratorType[] array) {
        GeneratorType[] newArray = new GeneratorType[array.length];
        for (int i = 0; i < array.length; ++i) {
            int randomIndex;
            do {
                randomIndex = MathUtils.random(0, array.length - 1);
            } while (newArray[randomIndex] != null);
            newArray[randomIndex] = array[i];
        }

        return newArray;
    }

    private void changeGeneratorTypeChance(GeneratorType type, float change) {
        // Keeps a weight within [0, 100], so repeated penalties stop at 0 instead of going
        // negative.
        type.setChance(MathUtils.clamp(type.getChance() + change, 0, 100));
    }

    public boolean hasPreset(Cell cell) {
        // Presets are stored with the field's last row first: with 9 rows and 9 columns, the cell
        // at row 0, column 3 reads index (9 - 0 - 1) * 9 + 3 = 75. This checks only the type
        // preset and ignores the move iteration.
        int pType = presetType[(cell.getField().getRows() - cell.getRow() - 1) * cell.getField().getColumns() + cell.getColumn()];
        return pType > 0;
    }

    public Candy.Type generateDifficultyBasedType(Cell cell) {
        int iteration = LevelScene.getInstance().getField().getMoveCandiesIteration();
        // Presets apply only while the move iteration is 0; later refills always go through the
        // weighting below.
        if (iteration == 0) {
            int pType = presetType[(cell.getField().getRows() - cell.getRow() - 1) * cell.getField().getColumns() + cell.getColumn()];
            if (pType > 0) return Candy.Type.getTypeByInt(pType);
        }
        for (int i = 0; i < types.length; i++) {
            GeneratorType generatorType = types[i];
            if (generatorType.isActive()) {
                generatorType.setChance(1f);
            }
        }

        // A 5x5 window around the cell, clipped to the field as {minColumn, maxColumn, minRow,
        // maxRow}. For column 0 on a 9-column field, it gives columns 0 to 2.
        int[] border = new int[]{
                MathUtils.clamp(cell.getColumn() - 2, 0, cell.getColumn()),
                MathUtils.clamp(cell.getColumn() + 2, cell.getColumn(), cell.getField().getColumns() - 1),
                MathUtils.clamp(cell.getRow() - 2, 0, cell.getRow()),
                MathUtils.clamp(cell.getRow() + 2, cell.getRow(), cell.getField().getRows() - 1),
        };

        // Decrease chances of types that are common around the cell
        {
            // Counts visible cells that hold a candy in the window, including the target cell
            // itself if it holds one.
            float totalCandies = 0f;
            for (int r = border[2]; r <= border[3]; r++) {
                for (int c = border[0]; c <= border[1]; c++) {
                    Cell targetCell = FieldHelper.getCell(r, c, cell.getField().getCells());
                    if (targetCell != null) {
                        if (targetCell.isVisible() && targetCell.getCandy() != null) {
                            totalCandies++;
                        }
                    }
                }
            }

            for (int i = 0; i < types.length; i++) {
                GeneratorType generatorType = types[i];
                if (generatorType.isActive()) {
                    float totalCandiesWithSelectedType = 0f;
                    for (int r = border[2]; r <= border[3]; r++) {
                        for (int c = border[0]; c <= border[1]; c++) {
                            Cell targetCell = FieldHelper.getCell(r, c, cell.getField().getCells());
                            if (targetCell != null) {
                                if (targetCell.isVisible() && targetCell.getCandy() != null && targetCell.getCandy().getType().equals(generatorType.getCandyType())) {
                                    totalCandiesWithSelectedType++;
                                }
                            }
                        }
                    }

                    if (totalCandies > 0f) {
                        // The penalty is that type's share of the window, so it is at most 1. With
                        // 20 candies of which 5 are red, red's weight falls from 1 to 0.75.
                        changeGeneratorTypeChance(generatorType, -(totalCandiesWithSelectedType / totalCandies));
                    }
                }
            }
        }

        // Decrease chances of types required by the level
        {
            for (int i = 0; i < types.length; i++) {
                GeneratorType generatorType = types[i];
                if (generatorType.isActive()) {
                    for (int j = 0; j < GameManager.getInstance().getRequirements().size; j++) {
                        if (GameManager.getInstance().getRequirements().get(j).isEnabled()) {
                            if (GameManager.getInstance().getRequirements().get(j).getType().equals(generatorType.getCandyType())) {
                                // Applied once per enabled requirement with this type; at
                                // difficulty 0.85 each one removes 0.595.
                                changeGeneratorTypeChance(generatorType, -0.7f * getDifficulty());
                            }
                        }
                    }
                }
            }
        }

        // Decrease chances of types that would complete a match next to the cell
        {
            for (int i = 0; i < types.length; i++) {
                GeneratorType generatorType = types[i];
                if (generatorType.isActive()) {
                    // Straight pair on one side: both cells must hold candies of this type for the
                    // 0.4 × difficulty penalty to apply.
                    for (int j = 0; j < 4; j++) {
                        Cell cell00 = FieldHelper.getCell(cell.getRow() + combinations[j][0], cell.getColumn() + combinations[j][1], LevelScene.getInstance().getField().getCells());
                        Cell cell01 = FieldHelper.getCell(cell.getRow() + combinations[j][2], cell.getColumn() + combinations[j][3], LevelScene.getInstance().getField().getCells());

                        if (cell00 != null && cell00.isVisible() && cell00.getCandy() != null) {
                            if (cell01 != null && cell01.isVisible() && cell01.getCandy() != null) {
                                if (cell00.getCandy().getType().equals(cell01.getCandy().getType()) && cell00.getCandy().getType().equals(generatorType.getCandyType())) {
                                    changeGeneratorTypeChance(generatorType, -0.4f * getDifficulty());
                                }
                            }
                        }
                    }
                    // Direct neighbours: each adjacent candy of this type costs 0.4 × difficulty
                    // on its own.
                    for (int j = 4; j < 8; j++) {
                        Cell cell01 = FieldHelper.getCell(cell.getRow() + combinations[j][2], cell.getColumn() + combinations[j][3], LevelScene.getInstance().getField().getCells());
                        if (cell01 != null && cell01.isVisible() && cell01.getCandy() != null) {
                            if (cell01.getCandy().getType().equals(generatorType.getCandyType())) {
                                changeGeneratorTypeChance(generatorType, -0.4f * getDifficulty());
                            }
                        }
                    }
                    for (int j = 8; j < combinations.length; j++) {
                        Cell cell00 = FieldHelper.getCell(cell.getRow() + combinations[j][0], cell.getColumn() + combinations[j][1], LevelScene.getInstance().getField().getCells());
                        Cell cell01 = FieldHelper.getCell(cell.getRow() + combinations[j][2], cell.getColumn() + combinations[j][3], LevelScene.getInstance().getField().getCells());

                        if (cell00 != null && cell00.isVisible() && cell00.getCandy() != null) {
                            if (cell01 != null && cell01.isVisible() && cell01.getCandy() != null) {
                                if (cell00.getCandy().getType().equals(cell01.getCandy().getType()) && cell00.getCandy().getType().equals(generatorType.getCandyType())) {
                                    // Wider shapes get half the straight-line penalty.
                                    changeGeneratorTypeChance(generatorType, -0.2f * getDifficulty());
                                }
                            }
                        }
                    }
                }
            }
        }

        Candy.Type type = null;

        float chancesSum = 0f;
        for (int i = 0; i < types.length; i++) {
            GeneratorType generatorType = types[i];
            if (generatorType.isActive()) {
                chancesSum += generatorType.getChance();
            }
        }

        // Weighted pick over the active types. For example, with weights 1, 0.5 and 0.75 (sum
        // 2.25) and a draw of 1.2, the first type leaves 0.2 and the second leaves -0.3, so the
        // second is chosen. Iterating in shuffled order means a zero-weight type can still be
        // picked when every weight is 0, because a draw of 0 hits the first active type. The
        // result is null only if no type is active.
        float random = MathUtils.random(0f, chancesSum);

        GeneratorType[] shuffledTypes = shuffleArray(types);

        for (int i = 0; i < shuffledTypes.length; i++) {
            GeneratorType generatorType = shuffledTypes[i];
            if (generatorType.isActive()) {
                random -= generatorType.getChance();
                if (random <= 0f) {
                    type = generatorType.getCandyType();
                    break;
                }
            }
        }

        return type;
    }

    /**
     * Uniform pick among active types by redrawing until an active one is hit. It needs at least
     * one active type, or the loop never ends; the weights play no part.
     */
    public Candy.Type generateRandomType() {
        int next;
        GeneratorType[] shuffledTypes = shuffleArray(types);
        do {
            next = MathUtils.random(0, shuffledTypes.length - 1);
        } while (!shuffledTypes[next].isActive());
        return shuffledTypes[next].getCandyType();
    }

    public Candy.Modification generateModification(Cell cell) {
        {
            int iteration = LevelScene.getInstance().getField().getMoveCandiesIteration();
            if (iteration == 0) {
                // Uses the same last-row-first indexing as `hasPreset`; when there is no positive
                // preset, or after the first pass, the result is NORMAL.
                int pModification = presetModification[(cell.getField().getRows() - cell.getRow() - 1) * cell.getField().getColumns() + cell.getColumn()];
                if (pModification > 0) return Candy.Modification.getModificationByInt(pModification);
            }
        }

        return Candy.Modification.NORMAL;
    }
}
