/*
 * Hands out the game's scene2d actions, reusing instances instead of allocating them during play.
 * fillQueues fills fixed-size queues of activation actions; callers take one with a getter and
 * hand it back with the matching free method. The mega, match and move-down actions are single
 * shared instances that are reconfigured on each request. Candy move actions come from a libGDX
 * pool, and the tween-style actions are built fresh. The activation constructors read the level
 * scene's field, so that field must exist before fillQueues runs.
 */
package com.renvabex.candy.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.AtomicQueue;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Queue;
import com.renvabex.candy.actions.field.ActivateBomb;
import com.renvabex.candy.actions.field.ActivateHorisontal;
import com.renvabex.candy.actions.field.ActivateMatches;
import com.renvabex.candy.actions.field.ActivateMegaHorisontal;
import com.renvabex.candy.actions.field.ActivateMegaTesla;
import com.renvabex.candy.actions.field.ActivateMegaVertical;
import com.renvabex.candy.actions.field.ActivateTesla;
import com.renvabex.candy.actions.field.ActivateVertical;
import com.renvabex.candy.actions.field.CandyMoveToCell;
import com.renvabex.candy.actions.field.MoveDownCandies;
import com.renvabex.candy.actions.field.ShuffleCandies;
import com.renvabex.candy.actions.field.WaitBusyCells;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Match;
import com.renvabex.candy.scenes.LevelScene;

public class GameActions {
    /**
     * Size of each activation queue. An AtomicQueue holds one less than its capacity, so each is
     * made one larger. A queue that runs empty hands out null from its getter.
     */
    private static int MAX_ACTIONS_IN_QUEUE = 64;

    /**
     * Each queue holds the idle actions of its kind: a getter removes one and the matching free
     * method puts it back.
     */
    private static AtomicQueue<ActivateVertical> activateVerticalActions;
    private static AtomicQueue<ActivateHorisontal> activateHorisontalActions;
    private static AtomicQueue<ActivateBomb> activateBombActions;
    private static AtomicQueue<ActivateTesla> activateTeslaActions;
    /**
     * One shared instance each, so every request returns the same object and a second use
     * reconfigures it.
     */
    private static ActivateMegaVertical activateMegaVerticalAction;
    private static ActivateMegaHorisontal activateMegaHorisontalAction;
    private static ActivateMegaTesla activateMegaTeslaAction;

    /**
     * Created lazily on the first CandyMoveToCell call.
     */
    private static Pool<CandyMoveToCell> candyMoveToCellActions;
    private static ActivateMatches activateMatchesAction;
    private static MoveDownCandies moveDownCandiesAction;

    /**
     * Must run before any activation getter, since those poll queues that are null until here;
     * each queue starts full with new actions.
     */
    public static void fillQueues() {
        activateVerticalActions = new AtomicQueue<ActivateVertical>(MAX_ACTIONS_IN_QUEUE + 1);
        for (int i = 0; i < MAX_ACTIONS_IN_QUEUE; i++) {
            activateVerticalActions.put(new ActivateVertical());
        }

        activateHorisontalActions = new AtomicQueue<ActivateHorisontal>(MAX_ACTIONS_IN_QUEUE + 1);
        for (int i = 0; i < MAX_ACTIONS_IN_QUEUE; i++) {
            activateHorisontalActions.put(new ActivateHorisontal());
        }

        activateBombActions = new AtomicQueue<ActivateBomb>(MAX_ACTIONS_IN_QUEUE + 1);
        for (int i = 0; i < MAX_ACTIONS_IN_QUEUE; i++) {
            activateBombActions.put(new ActivateBomb());
        }

        activateTeslaActions = new AtomicQueue<ActivateTesla>(MAX_ACTIONS_IN_QUEUE + 1);
        for (int i = 0; i < MAX_ACTIONS_IN_QUEUE; i++) {
            activateTeslaActions.put(new ActivateTesla());
        }

        activateMegaVerticalAction = new ActivateMegaVertical();
        activateMegaHorisontalAction = new ActivateMegaHorisontal();
        activateMegaTeslaAction = new ActivateMegaTesla();

        // Obtains move actions through the factory, which also creates the pool on its first call.
        for (int i = 0 ; i < MAX_ACTIONS_IN_QUEUE; i++) {
            CandyMoveToCell();
        }
    }

    /**
     * Pools.get returns libGDX's shared pool for the class; setting it on the action lets scene2d
     * free the action back into that pool when it is removed from its actor.
     */
    public static CandyMoveToCell CandyMoveToCell() {
        if (candyMoveToCellActions == null) {
            candyMoveToCellActions = Pools.get(CandyMoveToCell.class);
        }
        CandyMoveToCell act = candyMoveToCellActions.obtain();
        act.setPool(candyMoveToCellActions);
        return act;
    }

    /**
     * Removes the action from the queue; the caller holds it until it is passed to
     * freeActivateVerticalAction.
     */
    public static ActivateVertical ActivateVertical() {
        return activateVerticalActions.poll();
    }

    /**
     * AtomicQueue.put returns false when the queue is full, in which case the action is not
     * stored.
     */
    public static void freeActivateVerticalAction(ActivateVertical action) {
        activateVerticalActions.put(action);
    }

    public static ActivateHorisontal ActivateHorisontal() {
        return activateHorisontalActions.poll();
    }

    public static void freeActivateHorisontalAction(ActivateHorisontal action) {
        activateHorisontalActions.put(action);
    }

    public static ActivateBomb ActivateBomb() {
        return activateBombActions.poll();
    }

    public static void freeActivateBombAction(ActivateBomb action) {
        activateBombActions.put(action);
    }

    public static ActivateTesla ActivateTesla() {
        return activateTeslaActions.poll();
    }

    public static void freeActivateTeslaAction(ActivateTesla action) {
        activateTeslaActions.put(action);
    }

    /**
     * Returns the shared instance without resetting it; the caller configures it before use.
     */
    public static ActivateMegaVertical ActivateMegaVerticalAction() {
        return activateMegaVerticalAction;
    }

    public static ActivateMegaHorisontal ActivateMegaHorisontalAction() {
        return activateMegaHorisontalAction;
    }

    public static ActivateMegaTesla ActivateMegaTeslaAction() {
        return activateMegaTeslaAction;
    }

    /**
     * Unlike the pooled actions, a new ShuffleCandies is made on every call.
     */
    public static ShuffleCandies shuffleCandies() { return new ShuffleCandies(); }

    /**
     * Null makes the shared action scan the field for matches, while a queue makes it activate
     * those matches first. Calling this while the action is still running reconfigures that same
     * running object.
     */
    public static ActivateMatches activateMatches(Queue<Match> matches) {
        if (activateMatchesAction == null) {
            activateMatchesAction = new ActivateMatches();
        }
        activateMatchesAction.setMatches(matches);
        activateMatchesAction.restart();
        return activateMatchesAction;
    }

    /**
     * ActivateMatches' constructor fetches its instance here too, so both use one MoveDownCandies;
     * calls after the first restart it.
     */
    public static MoveDownCandies moveDownCandies() {
        if (moveDownCandiesAction == null) {
            moveDownCandiesAction = new MoveDownCandies();
        } else {
            moveDownCandiesAction.restart();
        }
        return moveDownCandiesAction;
    }

    public static WaitBusyCells waitBusyCells() {
        // Reads the cells and dimensions of the level scene's current field at call time.
        return new WaitBusyCells(LevelScene.getInstance().getField().getCells(), LevelScene.getInstance().getField().getRows(), LevelScene.getInstance().getField().getColumns());
    }

    public static WaitBusyCells WaitBusyCells(Cell[][] cells, int rows, int columns) {
        return new WaitBusyCells(cells, rows, columns);
    }

    /**
     * These factories allocate a new action per call and set its duration and interpolation.
     */
    public static MoveToBezier moveToBezier(float x, float y, float duration, Interpolation interpolation) {
        MoveToBezier action = new MoveToBezier();
        action.setPosition(x, y);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public static Counter counter(int from, int to, float duration, Interpolation interpolation) {
        Counter counter = new Counter(from, to);
        counter.setDuration(duration);
        counter.setInterpolation(interpolation);
        return counter;
    }

    public static FontScale fontScaleTo(float scaleX, float scaleY, float duration, Interpolation interpolation) {
        FontScale fontScale = new FontScale();
        fontScale.setScale(scaleX, scaleY);
        fontScale.setDuration(duration);
        fontScale.setInterpolation(interpolation);
        return fontScale;
    }
}
