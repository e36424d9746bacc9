/*
 * Swaps the candies of two field cells as a scene2d action, then decides whether the swap stands.
 * Each act call advances one step of a small state machine: start both moves, poll until neither
 * cell is busy, check the result, and either record matches or move the candies back. Results go
 * into the caller's match queue. Power-candy pairings skip normal matching and become one two-cell
 * "mega" match whose key cell and mega type are set here.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Queue;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Match;
import com.renvabex.candy.helpers.CandyHelper;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.scenes.LevelScene;

public class SwitchCandies extends Action {

    /**
     * Steps run in declared order, except that CHECK jumps straight to COMPLETE when the swap
     * succeeds and skips both SWITCH_BACK steps.
     */
    private enum State {
        SWITCH, WAIT_WHILE_SWITCHING, CHECK, SWITCH_BACK, WAIT_WHILE_SWITCHING_BACK, COMPLETE
    }

    private State state;

    private Candy candySrc;
    private Candy candyDst;

    private Cell cellSrc;
    private Cell cellDst;

    /**
     * Queue owned by the caller; this action only appends to it, and only on a successful swap.
     */
    private Queue<Match> matches;

    public SwitchCandies(Cell cellSrc, Cell cellDst, Queue<Match> matches) {
        this.cellSrc = cellSrc;
        this.cellDst = cellDst;

        // The candies are read once, at construction, so the switch-back step returns these same
        // two objects even though the cells hold the other candy by then.
        this.candySrc = cellSrc.getCandy();
        this.candyDst = cellDst.getCandy();

        this.matches = matches;

        this.state = State.SWITCH;
    }

    /**
     * Both cells must be idle, so the state machine waits for the slower of the two moves.
     */
    private boolean isCellsBusy() {
        return cellSrc.isBusy() || cellDst.isBusy();
    }

    private Match buildMegaMatch() {
        // Mega match: simply add two cells and set state to COMPLETE
        // Any further work (setting up of keyCell with megaType) should be done by the caller
        Match match = new Match();
        match.addCell(cellSrc);
        match.addCell(cellDst);
        // A mega match is not built by FieldHelper and is never checked with isMatched; being
        // queued is what makes it count.
        matches.addLast(match);
        state = State.COMPLETE;

        LevelScene.getInstance().getField().addSuccessSwitches();

        return match;
    }

    /**
     * Source is tested first, so when both candies share the modification the source candy is
     * returned; gives null when neither has it.
     */
    private Candy getCandyWithModification(Candy.Modification modification) {
        return candySrc.getModification().equals(modification) ? candySrc :
               candyDst.getModification().equals(modification) ? candyDst : null;
    }

    @Override
    public boolean act(float delta) {
        switch (state) {
            case SWITCH:
                // Both candy-to-cell and cell-to-candy links are cleared on both sides before
                // either move, so each candy starts detached and each target cell starts empty.
                candySrc.setCell(null);
                candyDst.setCell(null);

                cellSrc.setCandy(null);
                cellDst.setCandy(null);

                CandyHelper.moveToCell(candySrc, cellDst);
                CandyHelper.moveToCell(candyDst, cellSrc);

                state = State.WAIT_WHILE_SWITCHING;

                AudioManager.getInstance().playSound("wind", 0f);
                break;
            case WAIT_WHILE_SWITCHING:
                // Polled once per frame; the state stays here for as many frames as the move
                // takes.
                if (!isCellsBusy()) {
                    state = State.CHECK;
                }
                break;
            case CHECK:
                FieldHelper.resetState();

                // Teslas + normal candies
                if (candySrc.getModification().equals(Candy.Modification.TESLA) &&
                    candyDst.getModification().equals(Candy.Modification.NORMAL)) {
                    // The tesla takes the normal candy's type, so the mega match carries the
                    // colour of the candy it was swapped with.
                    candySrc.setType(candyDst.getType());

                    buildMegaMatch();
                    break;
                }

                if (candyDst.getModification().equals(Candy.Modification.TESLA) &&
                    candySrc.getModification().equals(Candy.Modification.NORMAL)) {
                    candyDst.setType(candySrc.getType());

                    buildMegaMatch();
                    break;
                }

                // Two powers
                if (!candySrc.getModification().equals(Candy.Modification.NORMAL) &&
                    !candyDst.getModification().equals(Candy.Modification.NORMAL) &&
                    !candySrc.getModification().equals(candyDst.getModification())) {

                    // Reached only when both candies are powered and their modifications differ;
                    // two equal powers, such as two bombs, fall through to ordinary matching
                    // below. Example: tesla source with vertical destination gives a mega match
                    // keyed on the tesla's cell, typed MULTI_VERTICAL, with the tesla recoloured
                    // to the vertical candy's type.
                    Match match = buildMegaMatch();

                    Candy bCandy = getCandyWithModification(Candy.Modification.BOMB);
                    Candy vCandy = getCandyWithModification(Candy.Modification.VERTICAL);
                    Candy hCandy = getCandyWithModification(Candy.Modification.HORISONTAL);
                    Candy tCandy = getCandyWithModification(Candy.Modification.TESLA);

                    // Within the tesla branch, vertical wins over horizontal, and horizontal wins
                    // over bomb.
                    if (tCandy != null) {
                        match.setKeyCell(tCandy.getCell());

                        if (vCandy != null) {
                            tCandy.setType(vCandy.getType());
                            match.setMegaType(Match.MegaType.MULTI_VERTICAL);
                        } else if (hCandy != null) {
                            tCandy.setType(hCandy.getType());
                            match.setMegaType(Match.MegaType.MULTI_HORISONTAL);
                        } else if (bCandy != null) {
                            tCandy.setType(bCandy.getType());
                            match.setMegaType(Match.MegaType.MULTI_BOMB);
                        }
                    }

                    // This block runs after the tesla block, so with a tesla and a bomb the bomb's
                    // cell becomes the key cell while MULTI_BOMB stays. A vertical and horizontal
                    // pair with neither tesla nor bomb leaves key cell and mega type unset.
                    if (bCandy != null) {
                        match.setKeyCell(bCandy.getCell());

                        if (vCandy != null) {
                            match.setMegaType(Match.MegaType.VERTICAL);
                        } else if (hCandy != null) {
                            match.setMegaType(Match.MegaType.HORISONTAL);
                        }
                    }

                    break;
                }

                // Each cell is checked with the candy it now holds after the swap, so one swap can
                // yield two separate matches.
                Match matchSrc = FieldHelper.buildMatchForCell(cellSrc);
                Match matchDst = FieldHelper.buildMatchForCell(cellDst);

                // No match on either side means the swap is undone; no counters are changed on
                // this path.
                if (!matchSrc.isMatched() && !matchDst.isMatched()) {
                    state = State.SWITCH_BACK;
                } else {
                    if (matchSrc.isMatched()) {
                        matchSrc.setKeyCell(cellSrc);
                        matches.addLast(matchSrc);
                    }

                    if (matchDst.isMatched()) {
                        matchDst.setKeyCell(cellDst);
                        matches.addLast(matchDst);
                    }

                    // Only this ordinary-match path calls decreaseLimitationPower; both paths call
                    // addSuccessSwitches.
                    LevelScene.getInstance().decreaseLimitationPower(false);
                    LevelScene.getInstance().getField().addSuccessSwitches();

                    state = State.COMPLETE;
                }
                break;
            case SWITCH_BACK:
                candySrc.setCell(null);
                candyDst.setCell(null);

                cellSrc.setCandy(null);
                cellDst.setCandy(null);

                // Each candy is sent back to the cell it started in, reversing the SWITCH step.
                CandyHelper.moveToCell(candySrc, cellSrc);
                CandyHelper.moveToCell(candyDst, cellDst);

                state = State.WAIT_WHILE_SWITCHING_BACK;
                break;
            case WAIT_WHILE_SWITCHING_BACK:
                if (!isCellsBusy()) {
                    state = State.COMPLETE;
                }
                break;
            case COMPLETE:
                return true;
        }

        return false;
    }
}
