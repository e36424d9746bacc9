/*
 * Represents one square of the board as a fixed-size scene2d group with a checkerboard background,
 * four border strips shown per side, the Candy currently on the square and one saved Candy
 * reference for undo. snapshot() records the current candy and undo() puts it back, so snapshot
 * must run before a move for undo to restore that layout. Row and column are fixed at
 * construction, and the owning Field is attached afterwards through setField. The busy, state and
 * mode values are plain fields that other code sets and reads.
 */
package com.renvabex.candy.game.field;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renvabex.candy.managers.ResourcesManager;

public class Cell extends Group
{
    /**
     * Public and not final; Field positions each cell at column * WIDTH, row * HEIGHT, and the
     * border offsets below are derived from these values.
     */
    public static float WIDTH = 74f;
    public static float HEIGHT = 74f;

    public enum Mode
    {
        NORMAL,
        ROOT,
        BASKET
    }

    public enum State
    {
        NORMAL,
        MATCHED,
    }

    public enum Parity
    {
        ODD,
        EVEN
    }

    private Field field;
    private int row;
    private int column;

    private boolean busy;
    private Image background;

    private Image borderLeft;
    private Image borderRight;
    private Image borderBottom;
    private Image borderTop;
    private State state;
    private Mode mode;
    private Candy candy;
    private Candy undoCandy;

    private Parity parity;

    public Cell(int row, int column)
    {
        // With transform off, children are drawn at plain offsets, and any rotation or scale set
        // on the cell group itself is not applied to them.
        setTransform(false);

        setState(State.NORMAL);

        background = new Image();
        background.setTouchable(Touchable.disabled);
        addActor(background);

        borderLeft = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/fieldBorder"));
        // Placed just outside the left edge (x equals minus the strip's width) and 7 units below
        // the bottom so it reaches into the corner.
        borderLeft.setPosition(-borderLeft.getWidth(), -7f);
        borderLeft.setVisible(false);
        borderLeft.setTouchable(Touchable.disabled);
        addActor(borderLeft);

        borderRight = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/fieldBorder"));
        // With scaleX -1 around the default origin the image extends leftwards from its x, so x =
        // WIDTH + 7 makes it end 7 units beyond the right edge.
        borderRight.setScaleX(-1f);
        borderRight.setPosition(WIDTH + 7f, -7f);
        borderRight.setVisible(false);
        borderRight.setTouchable(Touchable.disabled);
        addActor(borderRight);

        borderBottom = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/fieldBorder"));
        // The same texture is rotated and flipped so the vertical strip lies along the bottom
        // edge, anchored 7 units outside the corner.
        borderBottom.setRotation(90f);
        borderBottom.setScaleY(-1f);
        borderBottom.setPosition(-7f, -7f);
        borderBottom.setVisible(false);
        borderBottom.setTouchable(Touchable.disabled);
        addActor(borderBottom);

        borderTop = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/fieldBorder"));
        borderTop.setRotation(-90f);
        // After a -90 rotation the strip's width runs downward from its anchor, so starting at
        // HEIGHT + width makes it end exactly at the top edge.
        borderTop.setPosition(-7f, HEIGHT + borderTop.getWidth());
        borderTop.setVisible(false);
        borderTop.setTouchable(Touchable.disabled);
        addActor(borderTop);

        this.row = row;
        this.column = column;
        setSize(WIDTH, HEIGHT);

        setMode(Mode.NORMAL);
    }

    /**
     * Stores only the reference, not the candy's properties; undo later restores this same object
     * and resets only its cell link and position.
     */
    public void snapshot()
    {
        undoCandy = getCandy();
    }

    /**
     * A candy still in NEW state at undo time appeared after the snapshot, so it is hidden before
     * the saved candy takes its place. If the snapshot held null, the cell ends up empty.
     */
    public void undo()
    {
        if (getCandy() != null && getCandy().getState().equals(Candy.State.NEW))
        {
            getCandy().setVisible(false);
        }

        setCandy(undoCandy);

        if (getCandy() != null)
        {
            // getCandy() now returns undoCandy, so the null check above also guarantees that
            // undoCandy is non-null here.
            undoCandy.setCell(this);

            // Candies use the same field-local coordinates as cells, so the cell's x and y are the
            // candy's resting position.
            undoCandy.setPosition(getX(), getY());
        }
    }

    public void setBorder(boolean left, boolean top, boolean right, boolean bottom)
    {
        borderLeft.setVisible(left);
        borderTop.setVisible(top);
        borderRight.setVisible(right);
        borderBottom.setVisible(bottom);
    }

    /**
     * Field gives ODD to cells where row + column is even, so the two backgrounds form a
     * checkerboard. A null parity makes the switch throw a NullPointerException.
     */
    public void setParity(Parity parity) {
        this.parity = parity;

        switch (this.parity) {
            case ODD:
                background.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("level/cellOdd"));
                break;
            case EVEN:
                background.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("level/cellEven"));
                break;
        }

        // The background is 2 units larger than the cell and shifted by -1, so it overlaps each
        // neighbour by one unit on every side.
        background.setSize(WIDTH + 2, HEIGHT + 2);
        background.setPosition(-1, -1);
    }

    public Candy getCandy() {
        return candy;
    }

    public void setCandy(Candy candy)
    {
        this.candy = candy;
    }

    public Field getField()
    {
        return field;
    }

    public void setField(Field field)
    {
        this.field = field;
    }

    public int getRow()
    {
        return row;
    }

    public int getColumn()
    {
        return column;
    }

    public State getState()
    {
        return state;
    }

    public void setState(State state)
    {
        this.state = state;
    }

    public boolean isBusy()
    {
        return busy;
    }

    public void setBusy(boolean busy)
    {
        this.busy = busy;
    }

    public void setMode(Mode mode)
    {
        this.mode = mode;
    }

    public Mode getMode()
    {
        return mode;
    }

    /**
     * super.act is not called, so actions added to this cell or to its background and border
     * images never advance.
     */
    @Override
    public void act(float delta)
    {

    }

    @Override
    public String toString() {
        return String.format("Cell | R %s, C %s | %s", getRow(), getColumn(), getCandy());
    }
}
