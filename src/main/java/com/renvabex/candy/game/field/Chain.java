/*
 * Gathers cells for a run of candies with a given orientation and reports whether the run has
 * reached the minimum length of three.
 */
package com.renvabex.candy.game.field;

import com.badlogic.gdx.utils.Array;

public class Chain
{
    public enum Orientation
    {
        VERTICAL,
        HORISONTAL,
    }


    private Orientation orientation;
    private Array<Cell> cells;
    private int MINIMAL_CHAIN_LENGTH = 3;

    public Chain()
    {
        cells = new Array<Cell>();
    }

    public Orientation getOrientation()
    {
        return orientation;
    }

    public void setOrientation(Orientation orientation)
    {
        this.orientation = orientation;
    }

    public void addCell(Cell cell)
    {
        // contains with identity false compares with equals, so adding a cell twice does not
        // lengthen the chain or make it reach isFull early.
        if (!cells.contains(cell, false))
        {
            cells.add(cell);
        }
    }

    public void reset()
    {
        cells.clear();
    }

    public Array<Cell> getCells()
    {
        return cells;
    }

    public boolean isFull()
    {
        return cells.size >= MINIMAL_CHAIN_LENGTH;
    }
}
