/*
 * Static queries and match-finding over the level grid; most methods read the current field
 * through LevelScene's singleton. Chains and matches come from libGDX pools that fillQueues must
 * set up before any chain or match is built or freed, and freeChain and freeMatch return them.
 * buildChainForCell grows a same-type run from one cell, buildMatchForCell joins a run with a
 * crossing run into a Match, and findAvailableCombination runs buildChainForCell on trial swaps to
 * find a legal move. Cells flagged MATCHED are skipped while building, and resetState clears that
 * flag across the grid.
 */
package com.renvabex.candy.helpers;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.renvabex.candy.actions.field.IActivationAction;
import com.renvabex.candy.game.field.Candy;
import com.renvabex.candy.game.field.Cell;
import com.renvabex.candy.game.field.Chain;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.game.field.Match;
import com.renvabex.candy.scenes.LevelScene;

public class FieldHelper {
	
	/**
	 * Null until fillQueues runs; every chain obtain and free goes through this pool.
	 */
	private static Pool<Chain> chainsPool;
	private static Pool<Match> matchesPool;
	
	/**
	 * Row and column offsets in pairs, (0,1), (0,-1), (1,0) and (-1,0): the four orthogonal
	 * neighbours tried as swap partners.
	 */
	private static int[] combinationsMasks = {
		0, 1,
		0, -1,
		1, 0,
		-1, 0
	};
	
	/**
	 * Must run before any pooled Chain or Match is obtained or freed; Pools.get hands back
	 * libGDX's shared pool for each class.
	 */
	public static void fillQueues() {
		matchesPool = Pools.get(Match.class);
		chainsPool = Pools.get(Chain.class);
	}
	
	public static void freeMatch(Match match) {
		matchesPool.free(match);
	}
	
	public static void freeChain(Chain chain) {
		chainsPool.free(chain);
	}
	
	/**
	 * Returns a fraction from 0 to 1, not a percentage: 30 visible candies with 6 not NORMAL gives
	 * 6/30 = 0.2. Float counters keep the division fractional; with no visible candy it is 0/0 and
	 * yields NaN.
	 */
	public static float chargedCandiesPercent() {
		float totalCandies = 0;
		float chargedCandies = 0;
		
		Field field = LevelScene.getInstance().getField();
		
		for(int row = 0; row < field.getRows(); row++) {
			for(int column = 0; column < field.getColumns(); column++) {
				Cell cell = getVisibleCell(row, column, field.getCells());
				if(cell != null && cell.getCandy() != null) {
					totalCandies++;
					
					if(!cell.getCandy().getModification().equals(Candy.Modification.NORMAL)) {
						chargedCandies++;
					}
				}
			}
		}
		
		return chargedCandies / totalCandies;
	}
	
	/**
	 * Only actions attached to the field actor itself are checked; actions running on its children
	 * are not looked at.
	 */
	public static boolean isFieldActivating() {
		Field field = LevelScene.getInstance().getField();
		
		Array<Action> actions = field.getActions();
		
		for(int i = 0; i < actions.size; i++) {
			if(actions.get(i) instanceof IActivationAction) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Stops at the first visible busy cell; hidden cells are ignored even when busy.
	 */
	public static boolean isFieldBusy() {
		Field field = LevelScene.getInstance().getField();
		
		for(int row = 0; row < field.getRows(); row++) {
			for(int column = 0; column < field.getColumns(); column++) {
				Cell cell = getVisibleCell(row, column, field.getCells());
				if(cell != null && cell.isBusy()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean isRootCell(Cell cell, Cell[][] cells) {
		return cell.getMode().equals(Cell.Mode.ROOT);
	}
	
	/**
	 * Bounds come from the live field's size, not from the array passed in, so the array must be
	 * at least that large. Off-grid coordinates give null, which lets neighbour walks stop at the
	 * edge without their own checks.
	 */
	public static Cell getCell(int row, int column, Cell[][] cells) {
		Field field = LevelScene.getInstance().getField();
		if(row < 0 || column < 0 || row >= field.getRows() || column >= field.getColumns()) {
			return null;
		}
		
		return cells[row][column];
	}
	
	/**
	 * Gives null for both off-grid and hidden cells, so callers treat hidden cells as gaps.
	 */
	public static Cell getVisibleCell(int row, int column, Cell[][] cells) {
		Cell cell = getCell(row, column, cells);
		
		if(cell != null && cell.isVisible()) {
			return cell;
		}
		
		return null;
	}
	
	/**
	 * Tries each visible movable candy against its four neighbours; the first swap that forms a
	 * chain returns a pooled Match holding both cells, owned by the caller. Returns null when no
	 * move exists.
	 */
	public static Match findAvailableCombination() {
		Match match = null;
		
		Field field = LevelScene.getInstance().getField();
		
		for(int row = 0; row < field.getRows(); row++) {
			for(int column = 0; column < field.getColumns(); column++) {
				Cell cell = getCell(row, column, field.getCells());
				if(cell != null && cell.isVisible() && cell.getCandy() != null && cell.getCandy().isMovable()) {
					for(int i = 0; i < combinationsMasks.length; i+=2) {
						Cell mCell = getCell(row + combinationsMasks[i], column + combinationsMasks[i + 1], field.getCells());
						// Neighbours of the same type are skipped, since swapping them changes
						// nothing.
						if(mCell != null && mCell.isVisible() && mCell.getCandy() != null && mCell.getCandy().isMovable() && !mCell.getCandy().getType().equals(cell.getCandy().getType())) {
							Candy.Type cellCandyType = cell.getCandy().getType();
							Candy.Type mCellCandyType = mCell.getCandy().getType();
							
							// Only the candy types are exchanged, not the candies, so the trial is
							// undone by swapping the types back.
							cell.getCandy().setType(mCellCandyType);
							mCell.getCandy().setType(cellCandyType);
							// Only the scanned cell is tested. A swap that forms a chain only at
							// the neighbour is still found when the scan reaches that neighbour,
							// because the pair is then tried the other way round.
							if(buildChainForCell(cell, Chain.Orientation.VERTICAL) != null || buildChainForCell(cell, Chain.Orientation.HORISONTAL) != null) {
								match = matchesPool.obtain();
								match.addCell(cell);
								match.addCell(mCell);
							}
							
							// Types are restored before returning, so the trial leaves the board
							// as it was.
							cell.getCandy().setType(cellCandyType);
							mCell.getCandy().setType(mCellCandyType);
							
							if(match != null) {
								return match;
							}
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns null when the start cell has no candy, is MATCHED or cannot match. Otherwise it
	 * walks outward both ways from the cell, adding visible, non-MATCHED cells of the same type
	 * until a gap, edge or other type. A run that Chain.isFull rejects is reset and returned to
	 * the pool, so a non-null result is always a full chain.
	 */
	public static Chain buildChainForCell(Cell cell, Chain.Orientation orientation) {
		Cell nCell = null;
		Chain chain = null;
		
		if(cell != null && cell.getCandy() != null && !cell.getState().equals(Cell.State.MATCHED) && cell.getCandy().canMatch()) {
			Field field = LevelScene.getInstance().getField();
			
			chain = chainsPool.obtain();
			chain.setOrientation(orientation);
			chain.addCell(cell);
			
			switch (orientation) {
			case VERTICAL:
				nCell = getVisibleCell(cell.getRow() + 1, cell.getColumn(), field.getCells());
				// The MATCHED test stops a run from taking cells already claimed by another chain.
				while(nCell != null && !nCell.getState().equals(Cell.State.MATCHED) && nCell.getCandy() != null && nCell.getCandy().getType().equals(cell.getCandy().getType())) {
					chain.addCell(nCell);
					nCell = getVisibleCell(nCell.getRow() + 1, nCell.getColumn(), field.getCells());
				}
				nCell = getVisibleCell(cell.getRow() - 1, cell.getColumn(), field.getCells());
				while(nCell != null && !nCell.getState().equals(Cell.State.MATCHED) && nCell.getCandy() != null && nCell.getCandy().getType().equals(cell.getCandy().getType())) {
					chain.addCell(nCell);
					nCell = getVisibleCell(nCell.getRow() - 1, nCell.getColumn(), field.getCells());
				}
				break;
				
			case HORISONTAL:
				nCell = getVisibleCell(cell.getRow(), cell.getColumn() - 1, field.getCells());
				while(nCell != null && !nCell.getState().equals(Cell.State.MATCHED) && nCell.getCandy() != null && nCell.getCandy().getType().equals(cell.getCandy().getType())) {
					chain.addCell(nCell);
					nCell = getVisibleCell(nCell.getRow(), nCell.getColumn() - 1, field.getCells());
				}
				nCell = getVisibleCell(cell.getRow(), cell.getColumn() + 1, field.getCells());
				while(nCell != null && !nCell.getState().equals(Cell.State.MATCHED) && nCell.getCandy() != null && nCell.getCandy().getType().equals(cell.getCandy().getType())) {
					chain.addCell(nCell);
					nCell = getVisibleCell(nCell.getRow(), nCell.getColumn() + 1, field.getCells());
				}
				break;
			}
			
			if(!chain.isFull()) {
				chain.reset();
				freeChain(chain);
				chain = null;
			}
		}
	
		return chain;
	}

	/**
	 * Always returns a pooled Match, which is empty when no chain is found. A strawberry is added
	 * only in a BASKET cell and never joins a chain. Other types try the vertical run first, then
	 * the horizontal one.
	 */
	public static Match buildMatchForCell(Cell cell) {
		Match match = matchesPool.obtain();
		
		if(cell.getCandy() != null) {
			if(cell.getCandy().getType().equals(Candy.Type.STRAWBERRY)) {
				if(cell.getMode().equals(Cell.Mode.BASKET)) {
					match.addCell(cell);
				}
			} else {
				Chain.Orientation orientation = Chain.Orientation.VERTICAL;
				Chain chain = buildChainForCell(cell, orientation);
				if(chain != null) {
					match.addChain(chain);
					
					// A match of more than three cells is returned at once, with no search for a
					// crossing run.
					if(match.getCells().size > 3) {
						return match;
					}
					
					// Looks for a horizontal run crossing any cell of the vertical one, e.g. a
					// three-cell column whose middle cell also starts a row; the first such cell
					// becomes the key cell. Each cell is set NORMAL first because
					// buildChainForCell rejects MATCHED cells, and set MATCHED again when no
					// crossing run starts there.
					for(int i = 0; i < match.getCells().size; i++) {
						match.getCells().get(i).setState(Cell.State.NORMAL);
						Chain nChain = buildChainForCell(match.getCells().get(i), Chain.Orientation.HORISONTAL);
						if(nChain != null) {
							match.setKeyCell(match.getCells().get(i));
							match.addChain(nChain);
							
							return match;
						}
						match.getCells().get(i).setState(Cell.State.MATCHED);
					}
				}
				
				// Reached when there is no vertical run or no crossing run was found; mirrors the
				// vertical case with the directions swapped.
				orientation = Chain.Orientation.HORISONTAL;
				chain = buildChainForCell(cell, orientation);
				if(chain != null) {
					match.addChain(chain);
					
					if(match.getCells().size > 3) {
						return match;
					}
					
					for(int i = 0; i < match.getCells().size; i++) {
						match.getCells().get(i).setState(Cell.State.NORMAL);
						Chain nChain = buildChainForCell(match.getCells().get(i), Chain.Orientation.VERTICAL);
						if(nChain != null) {
							match.setKeyCell(match.getCells().get(i));
							match.addChain(nChain);
							
							return match;
						}
						match.getCells().get(i).setState(Cell.State.MATCHED);
					}
				}
			}
		}
		
		return match;
	}
	
	/**
	 * Uses getCell rather than getVisibleCell, so hidden cells lose the MATCHED flag too.
	 */
	public static void resetState(){
		Field field = LevelScene.getInstance().getField();
		
		for(int row = 0; row < field.getRows(); row++) {
			for(int column = 0; column < field.getColumns(); column++) {
				Cell cell = getCell(row, column, field.getCells());
				
				if(cell != null && cell.getState().equals(Cell.State.MATCHED)) {
					cell.setState(Cell.State.NORMAL);
				}
			}
		}
	}

}
