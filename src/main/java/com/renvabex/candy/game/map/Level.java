/*
 * A level marker on the map, made of a point image whose texture follows the open or closed state,
 * up to three stars and a zero-padded number label. State and stars are saved in the shared
 * preferences under keys built from the level id; loadFromPreferences restores them. It must run
 * before isOpened or openLevel, since state is null until setState. Levels link forward through
 * nextLevel and record the stage they belong to.
 */
package com.renvabex.candy.game.map;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renvabex.candy.UICache;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.scenes.MapScene;

public class Level extends Group
{
	public static enum State
	{
		CLOSED, OPENED;
		
		/**
		 * Integer codes stored in preferences are CLOSED 0 and OPENED 1; intToState inverts them
		 * and returns null for any other value.
		 */
		public static int stateToInt(State state)
		{
			int value = -1;
			
			switch(state)
			{
				case CLOSED: value = 0; break;
				case OPENED: value = 1; break;
			}
			
			return value;
		}
		
		public static State intToState(int state)
		{
			State result = null;
			
			switch(state)
			{
				case 0: result = CLOSED; break;
				case 1: result = OPENED; break;
			}
			
			return result;
		}
	}
	
	private int levelID;
	private String levelName;
	private String fileName;
	
	private int stageID;
	private boolean stageRequired;
	
	private State state;
	private int stars;
	
	private String preferencesName;
	
	private Image point;
	private Image star00;
	private Image star01;
	private Image star02;
	
	private Label levelNameLabel;
	
	public Level(int levelID, String fileName)
	{
		this.levelID = levelID;
		// Level 7 gives level007, so its keys are level007.state and level007.stars; ids above 999
		// simply get more digits.
		this.preferencesName = String.format("level%03d", this.levelID);
		
		this.fileName = fileName;
		
		point = new Image();
		point.setTouchable(Touchable.disabled);
		addActor(point);
		
		star00 = new Image(ResourcesManager.getInstance().getCachedUIRegion("star"));
		star00.setTouchable(Touchable.disabled);
		star00.setVisible(false);
		addActor(star00);
		
		star01 = new Image(ResourcesManager.getInstance().getCachedUIRegion("star"));
		star01.setTouchable(Touchable.disabled);
		star01.setVisible(false);
		addActor(star01);
		
		star02 = new Image(ResourcesManager.getInstance().getCachedUIRegion("star"));
		star02.setTouchable(Touchable.disabled);
		star02.setVisible(false);
		addActor(star02);
		
		levelName = String.format("%03d", levelID);
		
		levelNameLabel = new Label(this.levelName, UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
		levelNameLabel.setFontScale(1.0f);
		levelNameLabel.setTouchable(Touchable.disabled);
		levelNameLabel.setPosition(20, 14);
	}
	
	public void setStageID(int stageID) { this.stageID = stageID; }
	public void setStageRequired(boolean required) { this.stageRequired = required; }
	
	public int getLevelID() { return levelID; }
	public String getLevelName() { return levelName; }
	public String getFileName() { return fileName; }
	
	public boolean isOpened() { return state.equals(State.OPENED); }
	
	public void select() { MapScene.getInstance().getMap().selectLevel(this); }
	
	private Level nextLevel;
	public Level getNextLevel() { return nextLevel; }
	public void setNextLevel(Level nextLevel) { this.nextLevel = nextLevel; }
	
	/**
	 * Sizes the point and the group to the drawable's minimum size so the origin lands at the
	 * centre, then writes and flushes preferences on every call, including calls from
	 * loadFromPreferences.
	 */
	public void setState(State targetState)
	{
		this.state = targetState;
		
		switch(targetState)
		{
			case CLOSED: point.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("levelInactive")); break;
			case OPENED: point.setDrawable(ResourcesManager.getInstance().getCachedUIRegion("levelActive")); break;
		}
		
		point.setSize(point.getDrawable().getMinWidth(), point.getDrawable().getMinHeight());
		
		setSize(point.getWidth(), point.getHeight());
		setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
		
		PreferencesManager.getInstance().getPreferences().putInteger(preferencesName + ".state", State.stateToInt(targetState));
		PreferencesManager.getInstance().getPreferences().flush();
	}
	
	public void openLevel()
	{
		// Skips a redundant save when already opened; state must already be set.
		if(!this.isOpened())
			setState(State.OPENED);
	}
	
	public int getStars() { return stars; }
	
	public void setStars(int targetStars)
	{
		star00.setVisible(false);
		star01.setVisible(false);
		star02.setVisible(false);
		
		// Stars are placed around x 40: one star is centred, two sit side by side, and three put
		// two raised to y -2.5 beside a centre star at -7.5. Any count other than 1 to 3 shows
		// none.
		switch(targetStars)
		{
			case 1: star00.setVisible(true); star00.setPosition(-star00.getWidth() / 2.0f + 40.0f, -7.5f); break;
			case 2: star00.setVisible(true); star00.setPosition(-star00.getWidth() + 2.0f + 40.0f, -7.5f);
					star01.setVisible(true); star01.setPosition(38.0f, -7.5f); break;
			case 3: star00.setVisible(true); star00.setPosition(-star00.getWidth() - star00.getWidth() / 4.0f + 40.0f, -2.5f);
					star01.setVisible(true); star01.setPosition(star01.getWidth() / 4.0f + 40.0f, -2.5f);
					star02.setVisible(true); star02.setPosition(-star02.getWidth() / 2.0f + 40.0f, -7.5f); break;
		}
		
		// Storage is written only when the new count beats the count in memory, which starts at 0.
		// A level at 3 stars given 1 keeps 3 in storage but shows and holds 1.
		if(stars < targetStars)
		{
			PreferencesManager.getInstance().getPreferences().putInteger(preferencesName + ".stars", targetStars);
			PreferencesManager.getInstance().getPreferences().flush();
		}
		
		stars = targetStars;
	}
	
	public void loadFromPreferences()
	{
		// Default 0 maps to CLOSED, so a level never saved loads closed and that state is then
		// written back.
		setState(State.intToState(PreferencesManager.getInstance().getPreferences().getInteger(preferencesName + ".state", 0)));
		setStars(PreferencesManager.getInstance().getPreferences().getInteger(preferencesName + ".stars", 0));
	}
	
	public State getState() { return state; }
	
	public int getStageID() { return stageID; }
	public boolean isStageRequired() { return stageRequired; }
}
