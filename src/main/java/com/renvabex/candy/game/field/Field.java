/*
 * Implements the game board as a group holding an 8x8 grid of Cells built once, where each level
 * shows only its own cells and assigns their modes. Children are drawn in the order cells layer,
 * candies layer, effects layer, then the selection marker. The field's touchability is its lock:
 * lock() and unlock() toggle it and broadcast events. Longer steps such as the initial fill,
 * switches, shuffles and boosters are queued as actions on this group and usually end in match
 * activation. Effect actors and score objects are preallocated into fixed-size queues, candies
 * come from a pool, and while unlocked, act() shakes an available move as a hint every five
 * seconds.
 */
package com.renvabex.candy.game.field;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.AtomicQueue;
import com.badlogic.gdx.utils.Queue;
import com.renvabex.candy.CandiesComparator;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.actions.field.BlowExtraPower;
import com.renvabex.candy.actions.field.SwitchCandies;
import com.renvabex.candy.entities.CandyScore;
import com.renvabex.candy.entities.Generator;
import com.renvabex.candy.entities.effects.LaserRay;
import com.renvabex.candy.entities.effects.ParticleExplosion;
import com.renvabex.candy.entities.effects.ParticleIce;
import com.renvabex.candy.entities.effects.ParticleStars;
import com.renvabex.candy.entities.effects.TeslaRay;
import com.renvabex.candy.game.field.pools.CandiesPool;
import com.renvabex.candy.helpers.CandyHelper;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.listeners.CellDragListener;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.scenes.LevelScene;

public class Field extends Group
{
    /**
     * These bound the physical grid. The level's rows and columns set in loadField must not exceed
     * them, because updateBorders indexes cells directly.
     */
    private final int MAX_ROWS = 8;
    private final int MAX_COLUMNS = 8;

    /**
     * Pool capacities: 32 candies; 64 each for score objects, laser rays and star particles; 24
     * each for tesla rays, explosions and ice particles.
     */
    private final int MAX_CANDIES = 32;
    private final int MAX_EFFECTS_STARS = 64;
    private final int MAX_OTHER_EFFECTS = 24;

    private Cell[][] cells = new Cell[MAX_ROWS][MAX_COLUMNS];
    private int rows, columns;

    private CandiesComparator candiesComparator = new CandiesComparator();

    private Group cellsLayer;
    private Group candiesLayer;
    private Group effectsLayer;

    /**
     * Holds the hint match only during its shake; the match is then reset and handed back to
     * FieldHelper.
     */
    private Match possibleCombination;
    private float possibleCombinationNotificationTimer;

    private Image selectedCellBorderView;

    private Cell selectedCell;

    private CandiesPool candies;

    private AtomicQueue<CandyScore> candyScores;

    private AtomicQueue<LaserRay> laserRays;
    private AtomicQueue<TeslaRay> teslaRays;
    private AtomicQueue<ParticleExplosion> particlesExplosions;
    private AtomicQueue<ParticleStars> particlesStars;
    private AtomicQueue<ParticleIce> particlesIce;

    private Generator generator;

    private int moveCandiesIteration;

    private int successSwitches;

    public AtomicQueue<CandyScore> getCandyScores()
    {
        return candyScores;
    }

    public AtomicQueue<LaserRay> getLaserRays()
    {
        return laserRays;
    }

    public AtomicQueue<TeslaRay> getTeslaRays()
    {
        return teslaRays;
    }

    public AtomicQueue<ParticleExplosion> getParticlesExplosions()
    {
        return particlesExplosions;
    }

    public AtomicQueue<ParticleStars> getParticlesStars()
    {
        return particlesStars;
    }

    public AtomicQueue<ParticleIce> getParticlesIce()
    {
        return particlesIce;
    }

    public Generator getGenerator()
    {
        return generator;
    }

    public int getMoveCandiesIteration()
    {
        return moveCandiesIteration;
    }

    public void incrementMoveCandiesIteration()
    {
        moveCandiesIteration++;
    }

    public void resetMoveCandiesIteration()
    {
        moveCandiesIteration = 0;
    }

    /**
     * Each pooled candy is added to the candies layer so that it is drawn and takes part in the
     * per-frame depth sort.
     */
    public Candy getCandyFromQueue()
    {
        Candy candy = candies.obtain();
        candiesLayer.addActor(candy);
        return candy;
    }

    public Cell getSelectedCell()
    {
        return selectedCell;
    }

    public Group getEffectsLayer()
    {
        return effectsLayer;
    }

    public int getRows()
    {
        return rows;
    }

    public int getColumns()
    {
        return columns;
    }

    /**
     * Locking is not a separate flag, so anything that changes this group's touchability also
     * changes locked().
     */
    public boolean locked()
    {
        return !isTouchable();
    }

    public Cell[][] getCells()
    {
        return cells;
    }

    public int getSuccessSwitches()
    {
        return successSwitches;
    }

    public void setSuccessSwitches(int successSwitches)
    {
        this.successSwitches = successSwitches;
    }

    public void addSuccessSwitches()
    {
        setSuccessSwitches(getSuccessSwitches() + 1);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // The timer is not cleared while locked, only paused. For example, 3 s unlocked, a lock,
        // then an unlock gives a hint after 2 more seconds.
        if (!locked())
        {
            possibleCombinationNotificationTimer += delta;
            if (possibleCombinationNotificationTimer >= 5f)
            {
                possibleCombinationNotificationTimer = 0;

                possibleCombination = FieldHelper.findAvailableCombination();

                if (possibleCombination != null)
                {
                    possibleCombination.shakeCells();
                    possibleCombination.reset();
                    FieldHelper.freeMatch(possibleCombination);
                }
            }
        }
    }

    public void lock()
    {
        setTouchable(Touchable.disabled);
        EventsManager.getInstance().executeEvent(EventsManager.Event.LEVEL_FIELD_LOCK);
    }

    public void unlock()
    {
        setTouchable(Touchable.enabled);
        EventsManager.getInstance().executeEvent(EventsManager.Event.LEVEL_FIELD_UNLOCK);
    }

    /**
     * Clears all 64 cells rather than only the level extent, resets each candy, unlocks and zeroes
     * the counters. Cell visibility and modes are left for loadField to set.
     */
    public void reset()
    {
        for (int row = 0; row < MAX_ROWS; row++)
        {
            for (int col = 0; col < MAX_COLUMNS; col++)
            {
                if (cells[row][col].getCandy() != null)
                {
                    cells[row][col].getCandy().reset();
                }

                cells[row][col].setCandy(null);
            }
        }

        unlock();
        resetMoveCandiesIteration();

        setSuccessSwitches(0);
    }

    /**
     * field and cellsMode are row-major arrays of x * y entries whose first row is the top of the
     * board, while cell row 0 is the bottom. For example, with x = 6 and y = 8, i = 13 gives
     * layout row 2 and column 1, which maps to cell row 8 - 2 - 1 = 5.
     */
    public void loadField(int x, int y, int[] field, int[] presetType, int[] presetModification, int[] cellsMode)
    {
        clearActions();
        rows = MAX_ROWS;
        columns = MAX_COLUMNS;

        // Every cell is hidden first so that cells left over from an earlier, larger level do not
        // stay visible.
        for (int row = 0; row < MAX_ROWS; row++)
        {
            for (int col = 0; col < MAX_COLUMNS; col++)
            {
                FieldHelper.getCell(row, col, getCells()).setVisible(false);
            }
        }

        rows = y;
        columns = x;

        for (int i = 0; i < field.length; i++)
        {
            // Only the value 1 shows a cell; any other value leaves it hidden.
            if (field[i] == 1)
            {
                int row = i / x;
                int col = i - (row * x);
                FieldHelper.getCell(getRows() - row - 1, col, getCells()).setVisible(true);
            }
        }

        // In cellsMode, 1 means ROOT, 2 means BASKET and any other value means NORMAL. Without
        // cellsMode, the top row (rows - 1) becomes ROOT and the rest NORMAL, hidden cells
        // included.
        if (cellsMode != null)
        {
            for (int i = 0; i < cellsMode.length; i++)
            {
                int row = i / x;
                int col = i - (row * x);

                Cell cell = FieldHelper.getCell(getRows() - row - 1, col, getCells());
                if (cell != null)
                {
                    switch (cellsMode[i])
                    {
                        case 1:
                            cell.setMode(Cell.Mode.ROOT);
                            break;
                        case 2:
                            cell.setMode(Cell.Mode.BASKET);
                            break;
                        default:
                            cell.setMode(Cell.Mode.NORMAL);
                    }
                }
            }
        }
        else
        {
            for (int row = 0; row < getRows(); row++)
            {
                for (int col = 0; col < getColumns(); col++)
                {
                    Cell cell = FieldHelper.getCell(row, col, getCells());
                    if (cell != null)
                    {
                        if (row == getRows() - 1)
                        {
                            cell.setMode(Cell.Mode.ROOT);
                        }
                        else
                        {
                            cell.setMode(Cell.Mode.NORMAL);
                        }
                    }
                }
            }
        }

        // This must run after visibility is final, because each border depends on whether the
        // neighbour is visible.
        updateBorders();

        setSize(x * Cell.WIDTH, y * Cell.HEIGHT);
        // The board is centred on DESIGN_WIDTH and REAL_HEIGHT; for example, x = 8 gives a width
        // of 8 * 74 = 592.
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.REAL_HEIGHT / 2 - getHeight() / 2);

        getGenerator().setPresetType(presetType);
        getGenerator().setPresetModification(presetModification);

        // Input stays disabled during the initial fill; the sequence unlocks only after
        // moveDownCandies completes.
        lock();

        addAction(Actions.sequence(GameActions.moveDownCandies(), Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                unlock();
            }
        })));
    }

    /**
     * The marker is a direct child of Field, and the cells layer sits at the field's origin, so
     * the cell's x and y place the marker over it.
     */
    public void selectCell(Cell cell)
    {
        selectedCell = cell;
        selectedCellBorderView.setPosition(cell.getX(), cell.getY());
        selectedCellBorderView.setVisible(true);
    }

    public void deselectCell()
    {
        selectedCell = null;
        selectedCellBorderView.setVisible(false);
    }

    /**
     * A side gets a border when the cell is on the edge of the level extent or the neighbour on
     * that side is hidden. Because row 0 is the bottom, row - 1 is the cell below. Hidden cells
     * are processed as well.
     */
    public void updateBorders()
    {
        for (int row = 0; row < rows; row++)
        {
            for (int column = 0; column < columns; column++)
            {

                boolean left = false;
                boolean top = false;
                boolean right = false;
                boolean bottom = false;

                if (column == 0 || (column - 1 >= 0 && !cells[row][column - 1].isVisible()))
                {
                    left = true;
                }

                if (column == columns - 1 || (column + 1 < columns && !cells[row][column + 1].isVisible()))
                {
                    right = true;
                }

                if (row == 0 || (row - 1 >= 0 && !cells[row - 1][column].isVisible()))
                {
                    bottom = true;
                }

                if (row == rows - 1 || (row + 1 < rows && !cells[row + 1][column].isVisible()))
                {
                    top = true;
                }

                FieldHelper.getCell(row, column, cells).setBorder(left, top, right, bottom);
            }
        }
    }

    /**
     * The same matches queue is passed to SwitchCandies, which fills it, and to activateMatches,
     * which runs later in the sequence and consumes it. The field is not unlocked here.
     */
    public void switchCandies(Cell cellSrc, Cell cellDst)
    {
        lock();
        deselectCell();

        Queue<Match> matches = new Queue<Match>();
        addAction(Actions.sequence(new SwitchCandies(cellSrc, cellDst, matches), GameActions.activateMatches(matches)));
    }

    /**
     * Only cells within the current level extent are snapshotted, and undoCells restores the same
     * range.
     */
    public void snapshotCells()
    {
        for (int row = 0; row < getRows(); row++)
        {
            for (int column = 0; column < getColumns(); column++)
            {
                Cell cell = FieldHelper.getCell(row, column, getCells());
                if (cell != null)
                {
                    cell.snapshot();
                }
            }
        }
    }

    public void undoCells()
    {
        for (int row = 0; row < getRows(); row++)
        {
            for (int column = 0; column < getColumns(); column++)
            {
                Cell cell = FieldHelper.getCell(row, column, getCells());
                if (cell != null)
                {
                    cell.undo();
                }
            }
        }
    }

    /**
     * After NEW candies are promoted to NORMAL, a later undo no longer hides them.
     */
    public void resetCandiesState()
    {
        for (int row = 0; row < getRows(); row++)
        {
            for (int column = 0; column < getColumns(); column++)
            {
                Cell cell = FieldHelper.getCell(row, column, getCells());
                if (cell != null && cell.getCandy() != null && cell.getCandy().getState().equals(Candy.State.NEW))
                {
                    cell.getCandy().setState(Candy.State.NORMAL);
                }
            }
        }
    }

    public void onLevelComplete()
    {
        LevelScene.getInstance().showLabelYouRock();
        addAction(new BlowExtraPower());
    }

    public void shuffle()
    {
        addAction(Actions.sequence(GameActions.shuffleCandies(), GameActions.waitBusyCells(), GameActions.activateMatches(null)));
    }

    /**
     * The bomb is a match made of just the target cell; its effects are resolved by
     * activateMatches like any other match.
     */
    public void activateBoosterBomb(Cell cell)
    {
        Match match = new Match();
        match.addCell(cell);
        Queue<Match> matches = new Queue<Match>();
        matches.addLast(match);

        ParticleExplosion particleExplosion = getParticlesExplosions().poll();
        particleExplosion.setPosition(cell.getX() + Cell.WIDTH / 2, cell.getY() + Cell.HEIGHT / 2);
        particleExplosion.show();

        addAction(Actions.sequence(GameActions.activateMatches(matches)));
    }

    /**
     * The target cell is ignored; the storm is a plain shuffle.
     */
    public void activateBoosterStorm(Cell cell)
    {
        shuffle();
    }

    /**
     * The centre candy becomes TESLA and is drawn above the others with priority 2. Each visible
     * cell in the 3x3 block around it that holds a movable NORMAL candy is mixed into it.
     */
    public void activateBoosterMixer(Cell cell)
    {
        cell.getCandy().setDrawPriority(2);
        cell.getCandy().modify(Candy.Modification.TESLA);

        int radius = 1;

        // The bounds are min row, max row, min column, max column. At a corner such as (0,0) they
        // include -1, and the null that getVisibleCell returns there is skipped.
        int[] bounds = new int[]{cell.getRow() - radius, cell.getRow() + radius, cell.getColumn() - radius, cell.getColumn() + radius};

        for (int row = bounds[0]; row <= bounds[1]; row++)
        {
            for (int column = bounds[2]; column <= bounds[3]; column++)
            {
                Cell tCell = FieldHelper.getVisibleCell(row, column, getCells());
                if (tCell != null && tCell.getCandy() != null && !tCell.equals(cell) && tCell.getCandy().isMovable() && tCell.getCandy().getModification().equals(Candy.Modification.NORMAL))
                {
                    CandyHelper.mixWithCell(tCell.getCandy(), cell);
                }
            }
        }

        ParticleExplosion particleExplosion = getParticlesExplosions().poll();
        particleExplosion.setPosition(cell.getX() + Cell.WIDTH / 2, cell.getY() + Cell.HEIGHT / 2);
        particleExplosion.show();

        // The sequence waits for busy cells to settle before candies fall and new matches are
        // activated.
        addAction(Actions.sequence(GameActions.waitBusyCells(), GameActions.moveDownCandies(), GameActions.activateMatches(null)));
    }

    public Field()
    {
        cellsLayer = new Group();
        addActor(cellsLayer);

        candiesLayer = new Group();
        addActor(candiesLayer);

        effectsLayer = new Group();
        addActor(effectsLayer);

        selectedCellBorderView = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/selectedCell"));
        selectedCellBorderView.setVisible(false);
        // The marker pulses between scale 1 and 1.2 every second for as long as it exists; the
        // centred origin set below makes it grow around its middle.
        selectedCellBorderView.addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
        selectedCellBorderView.setTouchable(Touchable.disabled);
        selectedCellBorderView.setOrigin(selectedCellBorderView.getWidth() / 2, selectedCellBorderView.getHeight() / 2);
        addActor(selectedCellBorderView);

        // One listener instance serves all 64 cells. A tap square of 0 makes any pointer movement
        // count as a drag.
        CellDragListener cellDragListener = new CellDragListener();
        cellDragListener.setTapSquareSize(0);

        for (int row = 0; row < MAX_ROWS; row++)
        {
            for (int column = 0; column < MAX_COLUMNS; column++)
            {
                cells[row][column] = new Cell(row, column);
                cells[row][column].setParity((column + row) % 2 == 0 ? Cell.Parity.ODD : Cell.Parity.EVEN);
                // Row 0 sits at the bottom, which matches the row flip in loadField.
                cells[row][column].setPosition(column * Cell.WIDTH, row * Cell.HEIGHT);
                cells[row][column].setField(this);
                cells[row][column].addListener(cellDragListener);
                cellsLayer.addActor(cells[row][column]);
            }
        }

        candies = new CandiesPool(MAX_CANDIES);

        candyScores = new AtomicQueue<CandyScore>(MAX_EFFECTS_STARS);
        for (int i = 0; i < MAX_EFFECTS_STARS; i++)
        {
            candyScores.put(new CandyScore());
        }

        laserRays = new AtomicQueue<LaserRay>(MAX_EFFECTS_STARS);
        for (int i = 0; i < MAX_EFFECTS_STARS; i++)
        {
            LaserRay ray = new LaserRay();
            effectsLayer.addActor(ray);
            laserRays.put(ray);
        }

        teslaRays = new AtomicQueue<TeslaRay>(MAX_OTHER_EFFECTS);
        for (int i = 0; i < MAX_OTHER_EFFECTS; i++)
        {
            TeslaRay ray = new TeslaRay();
            effectsLayer.addActor(ray);
            teslaRays.put(ray);
        }

        particlesExplosions = new AtomicQueue<ParticleExplosion>(MAX_OTHER_EFFECTS);
        for (int i = 0; i < MAX_OTHER_EFFECTS; i++)
        {
            ParticleExplosion particleExplosion = new ParticleExplosion("particles/explosionRow.p");
            particleExplosion.setVisible(false);

            effectsLayer.addActor(particleExplosion);
            particlesExplosions.put(particleExplosion);
        }

        particlesStars = new AtomicQueue<ParticleStars>(MAX_EFFECTS_STARS);
        for (int i = 0; i < MAX_EFFECTS_STARS; i++)
        {
            ParticleStars particleStars = new ParticleStars("particles/candyRemove.p");
            particleStars.setVisible(false);

            effectsLayer.addActor(particleStars);
            particlesStars.put(particleStars);
        }

        particlesIce = new AtomicQueue<ParticleIce>(MAX_OTHER_EFFECTS);
        for (int i = 0; i < MAX_OTHER_EFFECTS; i++)
        {
            ParticleIce particleIce = new ParticleIce("particles/breakIce.p");
            particleIce.setVisible(false);

            effectsLayer.addActor(particleIce);
            particlesIce.put(particleIce);
        }

        setTransform(false);

        generator = new Generator();
    }


    /**
     * Candies are re-sorted with CandiesComparator on every draw, so draw order follows their
     * current state rather than the order they were added.
     */
    @Override
    protected void drawChildren(Batch batch, float parentAlpha)
    {
        candiesLayer.getChildren().sort(candiesComparator);
        super.drawChildren(batch, parentAlpha);
    }

    /**
     * Only the four orthogonal neighbours are notified; cells outside the grid, hidden cells and
     * empty cells are skipped.
     */
    public void notifyCandies(Cell cell)
    {
        Cell neighbour;

        //Bottom
        neighbour = FieldHelper.getCell(cell.getRow() - 1, cell.getColumn(), cells);
        if (neighbour != null && neighbour.isVisible() && neighbour.getCandy() != null)
        {
            neighbour.getCandy().notifyAboutNearestActivation();
        }

        //Top
        neighbour = FieldHelper.getCell(cell.getRow() + 1, cell.getColumn(), cells);
        if (neighbour != null && neighbour.isVisible() && neighbour.getCandy() != null)
        {
            neighbour.getCandy().notifyAboutNearestActivation();
        }

        //Left
        neighbour = FieldHelper.getCell(cell.getRow(), cell.getColumn() - 1, cells);
        if (neighbour != null && neighbour.isVisible() && neighbour.getCandy() != null)
        {
            neighbour.getCandy().notifyAboutNearestActivation();
        }

        //Right
        neighbour = FieldHelper.getCell(cell.getRow(), cell.getColumn() + 1, cells);
        if (neighbour != null && neighbour.isVisible() && neighbour.getCandy() != null)
        {
            neighbour.getCandy().notifyAboutNearestActivation();
        }
    }
}
