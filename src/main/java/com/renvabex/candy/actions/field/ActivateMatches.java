/*
 * Runs the whole cascade after a move as one state machine. It activates the current matches,
 * waits for the field to settle, drops candies into gaps, then rescans for new matches and repeats
 * until none remain. With no match left it decides whether the level is won, the limit is used up,
 * the field must be shuffled or play continues. MoveDownCandies is ticked directly from here
 * rather than added to an actor.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Queue;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.game.field.Match;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.managers.TutorialsManager;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candy.scenes.MapScene;

public class ActivateMatches extends Action {
    private Field field;
    private MoveDownCandies moveDownCandiesAction;
    private State state;
    /**
     * Owned queue used when setMatches receives null, so the scan has somewhere to collect into.
     */
    private Queue<Match> localMatchesQueue;
    private Queue<Match> matches;

    private enum State { COLLECT, ACTIVATE, PERFORM_MOVE_DOWN, MOVE_DOWN, COMPLETE }

    public ActivateMatches() {
        localMatchesQueue = new Queue<Match>();
        field = LevelScene.getInstance().getField();
        moveDownCandiesAction = GameActions.moveDownCandies();
    }

    /**
     * A queue passed in stays in use for later scans, which clear and refill it.
     */
    public void setMatches(Queue<Match> matches) {
        if (matches == null) {
            this.localMatchesQueue.clear();
            this.matches = localMatchesQueue;
            this.state = State.COLLECT;
        } else {
            this.matches = matches;
            this.state = State.ACTIVATE;
        }
    }

    @Override
    public void restart() {
        super.restart();
    }

    @Override
    public boolean act(float delta) {
        switch (state) {
            case COLLECT:
                // RESET
                FieldHelper.resetState();

                // COLLECT
                matches.clear();
                // Every cell gets a match built; unmatched ones are reset and given back to
                // FieldHelper at once, and matched ones are kept for ACTIVATE.
                for (int row = 0; row < field.getRows(); row++) {
                    for (int column = 0; column < field.getColumns(); column++) {
                        Cell cell = FieldHelper.getCell(row, column, field.getCells());
                        if (cell != null) {
                            Match match = FieldHelper.buildMatchForCell(cell);
                            if (match.isMatched()) {
                                matches.addLast(match);
                            } else {
                                match.reset();
                                FieldHelper.freeMatch(match);
                            }
                        }
                    }
                }

                // PROCEED
                if (matches.size > 0) {
                    state = State.ACTIVATE;
                } else {
                    state = State.COMPLETE;
                }
                break;

            case ACTIVATE:
                // A match whose activate returns false stops this frame; the next frame skips
                // matches already activated and retries the rest.
                for (int i = 0; i < matches.size; i++) {
                    if (!matches.get(i).isActivated() && matches.get(i).isMatched()) {
                        if (! matches.get(i).activate()) {
                            return false;
                        }
                    }
                }

                if (matches.size > 0) {
                    matches.clear();
                }

                // Waits for the activations started above to finish before candies fall.
                if (FieldHelper.isFieldActivating()) {
                    return false;
                }

                // PROCEED
                state = State.PERFORM_MOVE_DOWN;
                break;
            case PERFORM_MOVE_DOWN:
                if (FieldHelper.isFieldBusy()) {
                    return false;
                }
                // Restarts the shared MoveDownCandies so each fall begins from its first step.
                moveDownCandiesAction.restart();
                // PROCEED
                state = State.MOVE_DOWN;
                break;
            case MOVE_DOWN:
                // Ticked with this action's delta; once it completes, COLLECT looks for matches
                // the fall created.
                if (moveDownCandiesAction.act(delta)) {
                    state = State.COLLECT;
                }
                break;
            case COMPLETE:
                // A won level takes priority over an exhausted limit, and only otherwise is the
                // board searched for a possible move.
                if (LevelScene.getInstance().isRequirementsSatisfied()) {
                    LevelScene.getInstance().getField().onLevelComplete();
                } else if (LevelScene.getInstance().isLimitationExhausted()) {
                    LevelScene.getInstance().onLimitationExhausted();
                } else {
                    // CHECK FOR MOVES
                    Match match = FieldHelper.findAvailableCombination();
                    // No possible move shuffles the field; otherwise the field is unlocked and the
                    // probe match is released.
                    if (match == null) {
                        // SHUFFLE
                        field.shuffle();
                    } else {
                        TutorialsManager.getInstance().onFieldActivateMatchComplete(MapScene.getInstance().getMap().getSelectedLevel().getLevelID());

                        // UNLOCK
                        field.unlock();

                        // RELEASE MATCH
                        match.reset();
                        FieldHelper.freeMatch(match);
                    }
                }
                return true;
        }
        return false;
    }
}
