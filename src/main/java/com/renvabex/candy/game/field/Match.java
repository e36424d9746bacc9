/*
 * Collects the cells of one matched group from full chains, marks each as matched, and later
 * clears them when activated. addChain records the vertical or horizontal run length and hands the
 * chain to FieldHelper.freeChain. activate either queues a field action for a preset mega type or
 * derives a candy modification from the run lengths, activates every candy and upgrades the key
 * cell's candy. On that second path the match then empties itself and goes to
 * FieldHelper.freeMatch, so activate must be the last call on it before reuse.
 */
package com.renvabex.candy.game.field;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Queue;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.actions.field.ActivateMegaHorisontal;
import com.renvabex.candy.actions.field.ActivateMegaTesla;
import com.renvabex.candy.actions.field.ActivateMegaVertical;
import com.renvabex.candy.helpers.FieldHelper;
import com.renvabex.candy.managers.TutorialsManager;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candy.scenes.MapScene;

public class Match
{
	public enum MegaType
	{
		NORMAL, VERTICAL, HORISONTAL, MULTI_VERTICAL, MULTI_HORISONTAL, MULTI_BOMB, MEGA_BLOW
	}
	
	/**
	 * Set true once activate has queued or performed the clearing; reset clears it again.
	 */
	private boolean activated;
	
	/**
	 * Cells in insertion order without duplicates; when no key cell is set, the middle one is used
	 * as the key cell.
	 */
	private Queue<Cell> cells;
	
	/**
	 * Length of the last full chain of that orientation; a later chain of the same orientation
	 * overwrites it rather than adding to it.
	 */
	private int vCellsCount;
	private int hCellsCount;
	
	private MegaType megaType;
	/**
	 * Cell whose candy receives the modification; null means activate picks the middle cell.
	 */
	private Cell keyCell;
	
	public boolean isActivated() { return this.activated; }
	
	public void setMegaType(MegaType type) { this.megaType = type; }
	public void setKeyCell(Cell cell) { this.keyCell = cell; }
	
	public Cell getCell(int index) { return cells.get(index); }
	public Queue<Cell> getCells() { return cells; }
	
	public Match()
	{
		this.cells = new Queue<Cell>();
		this.vCellsCount = 0;
		this.hCellsCount = 0;
		this.megaType = MegaType.NORMAL;
	}
	
	public void addCell(Cell cell)
	{
		// indexOf with identity false compares with equals, so a cell shared by a vertical and a
		// horizontal chain, the corner of an L or T, is stored and marked only once.
		if(cells.indexOf(cell, false) == -1)
		{
			cells.addLast(cell);
			cell.setState(Cell.State.MATCHED);
		}
	}
	
	public void addChain(Chain chain)
	{
		// A null or partial chain is ignored and is neither reset nor freed.
		if(chain != null && chain.isFull())
		{
			switch(chain.getOrientation())
			{
				case VERTICAL: vCellsCount = chain.getCells().size; break;
				case HORISONTAL: hCellsCount = chain.getCells().size; break;
			}
			
			for(int i = 0; i < chain.getCells().size; i ++)
				addCell(chain.getCells().get(i));
			
			// The chain is reset and freed after its cells are copied, so the caller must not use
			// it afterwards.
			chain.reset();
			FieldHelper.freeChain(chain);
		}
	}
	
	public boolean isMatched() { return cells.size > 0; }
	
	private Candy.Modification getModification()
	{
		Candy.Modification modification = null;
		
		// Checked in order, so a five run wins over a crossing. Vertical 5 gives TESLA; vertical 4
		// gives HORISONTAL and horizontal 4 gives VERTICAL; vertical 3 crossed with horizontal 3
		// gives BOMB; a single run of 3 gives NORMAL.
		if(vCellsCount > 4 || hCellsCount > 4)
			modification = Candy.Modification.TESLA;
		else if(vCellsCount > 3)
			modification = Candy.Modification.HORISONTAL;
		else if(hCellsCount > 3)
			modification = Candy.Modification.VERTICAL;
		else if(vCellsCount > 0 && hCellsCount > 0)
			modification = Candy.Modification.BOMB;
		else
			modification = Candy.Modification.NORMAL;
		
		return modification;
	}
	
	public boolean activate()
	{
		// While the field is busy it returns false and changes nothing, so the caller can try
		// again later.
		if(FieldHelper.isFieldActivating())
			return false;
		
		TutorialsManager.getInstance().onFieldMatchActivated(MapScene.getInstance().getMap().getSelectedLevel().getLevelID());
		
		// VERTICAL and HORISONTAL queue an action on the key cell and return true without
		// resetting. The MULTI cases switch back to NORMAL and return false with activated unset,
		// so a later call takes the normal path. MEGA_BLOW falls through to that path.
		if(!megaType.equals(MegaType.NORMAL))
		{
			switch(megaType)
			{
				case VERTICAL:
				{
					ActivateMegaVertical actMV = GameActions.ActivateMegaVerticalAction();
					actMV.setCell(keyCell);
					LevelScene.getInstance().getField().addAction(actMV);
					this.activated = true;
					return true;
				}
				
				case HORISONTAL:
				{
					ActivateMegaHorisontal actMH = GameActions.ActivateMegaHorisontalAction();
					actMH.setCell(keyCell);
					LevelScene.getInstance().getField().addAction(actMH);
					this.activated = true;
					return true;
				}
				
				case MULTI_VERTICAL:
				{
					setMegaType(MegaType.NORMAL);
					ActivateMegaTesla actMTV = GameActions.ActivateMegaTeslaAction();
					// keyCell must be set and hold a candy here, since its candy type is read
					// directly.
					actMTV.perform(keyCell, keyCell.getCandy().getType(), Candy.Modification.VERTICAL);
					LevelScene.getInstance().getField().addAction(actMTV);
					return false;
				}
				
				case MULTI_HORISONTAL:
				{
					setMegaType(MegaType.NORMAL);
					ActivateMegaTesla actMTH = GameActions.ActivateMegaTeslaAction();
					actMTH.perform(keyCell, keyCell.getCandy().getType(), Candy.Modification.HORISONTAL);
					LevelScene.getInstance().getField().addAction(actMTH);
					return false;
				}
				
				case MULTI_BOMB:
				{
					setMegaType(MegaType.NORMAL);
					ActivateMegaTesla actMTB = GameActions.ActivateMegaTeslaAction();
					actMTB.perform(keyCell, keyCell.getCandy().getType(), Candy.Modification.BOMB);
					LevelScene.getInstance().getField().addAction(actMTB);
					return false;
				}
			}
		}
		
		Candy.Modification modification = getModification();
		
		// Integer division picks the middle: 5 cells give index 2, and 4 cells also give index 2.
		if(keyCell == null)
			keyCell = cells.get(cells.size / 2);
		
		for(int i = 0; i < cells.size; i ++)
		{
			Cell cell = cells.get(i);
			
			if(cell.getCandy() != null)
			{
				// The key candy is activated with false and then modified, so it turns into the
				// special candy while every other candy is cleared; cells without a candy are
				// skipped.
				if(!modification.equals(Candy.Modification.NORMAL) && keyCell.equals(cell))
				{
					cell.getCandy().activate(cell, false);
					cell.getCandy().modify(modification);
				}
				else
					cell.getCandy().activate();
			}
		}
		
		this.activated = true;
		// The match is emptied and its mega type restored before it is freed, so it is ready for
		// reuse.
		reset();
		FieldHelper.freeMatch(this);
		
		return true;
	}
	
	public void reset()
	{
		this.activated = false;
		
		cells.clear();
		vCellsCount = 0;
		hCellsCount = 0;
		
		this.keyCell = null;
		this.megaType = MegaType.NORMAL;
	}
	
	/**
	 * Each candy squashes, hops 10 units up while stretching, drops back and returns to scale 1,
	 * every step taking Candy.MOVE_SPEED; every cell must hold a candy.
	 */
	public void shakeCells()
	{
		for(int i = 0; i < cells.size; i ++)
		{
			cells.get(i).getCandy().addAction(Actions.sequence(Actions.scaleTo(1.2f, 0.8f, Candy.MOVE_SPEED),
																 Actions.parallel(Actions.moveBy(0, 10, Candy.MOVE_SPEED),
																			      Actions.scaleTo(0.8f, 1.2f, Candy.MOVE_SPEED)),
																 Actions.moveBy(0, -10, Candy.MOVE_SPEED),
																 Actions.scaleTo(1.0f, 1.0f, Candy.MOVE_SPEED)));
		}
	}
}
