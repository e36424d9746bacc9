/*
 * A map chest that pays out coin bonuses at most once per reset period. It stays hidden until the
 * stored opening time is older than CandyLand.CHEST_RESET_TIME; while hidden, act rechecks every
 * 10 seconds, and while shown it bobs in a loop. A click, allowed only once the required stage is
 * opened, swaps to the open image, fires a MAP_GENERATE_BONUS event for five coins, records the
 * opening time and fades the chest out.
 */
package com.renvabex.candy.game.map;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.arguments.GenerateBonusArg;
import com.renvabex.candy.entities.Stage;
import com.renvabex.candy.game.map.bonuses.AbstractBonus;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.TutorialsManager;
import com.renvabex.candy.scenes.MapScene;

public class Chest extends Group
{
	/**
	 * Number of coins asked for per opening, passed as eventArg.count.
	 */
	private final int BONUSES_COUNT = 5;
	
	private int requiredStageID;
	/**
	 * One reused event argument; its type is fixed to COIN, and position and count are filled on
	 * each click.
	 */
	private GenerateBonusArg eventArg;
	
	private int id;
	
	public Chest(int id, int requiredStageID)
	{
		this.id = id;
		this.requiredStageID = requiredStageID;
		
		this.eventArg = new GenerateBonusArg();
		this.eventArg.type = AbstractBonus.Type.COIN;
		
		closedView = new Image(ResourcesManager.getInstance().getCachedUIRegion("mapChestClosed"));
		addActor(closedView);
		
		setSize(closedView.getWidth(), closedView.getHeight());
		
		openedView = new Image(ResourcesManager.getInstance().getCachedUIRegion("mapChestOpened"));
		addActor(openedView);
		
		// reset needs both images, so it runs after they are created; updateState then decides
		// visibility from the stored time.
		reset();
		updateState();
		
		addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if(!MapScene.getInstance().getMap().getStageState(requiredStageID).equals(Stage.State.OPENED))
					return;
				
				// Disabling touch blocks a second payout during the fade; reset enables it again.
				setTouchable(Touchable.disabled);
				
				closedView.setVisible(false);
				openedView.setVisible(true);
				
				clearActions();
				setScale(1.0f, 1.0f);
				
				eventArg.x = getX() + 50.0f;
				eventArg.y = getY() + getParent().getY();
				
				eventArg.count = BONUSES_COUNT;
				
				EventsManager.getInstance().executeEvent(EventsManager.Event.MAP_GENERATE_BONUS, eventArg);
				
				TutorialsManager.getInstance().onMapChestOpened();
				PreferencesManager.getInstance().updateChestOpeningTime(id);
				
				// After half a second the chest fades for half a second and is hidden, which lets
				// act start polling updateState.
				addAction(Actions.sequence(Actions.delay(0.5f),
										   Actions.fadeOut(0.5f),
										   Actions.run(new Runnable()
										   {
										   		public void run()	{ setVisible(false); }
										   })));
			}
		});
	}
	
	/**
	 * Seconds gathered while hidden; set back to 0 at each check.
	 */
	private float timeToStateUpdate;
	
	private Image closedView;
	private Image openedView;
	
	private void reset()
	{
		openedView.setVisible(false);
		closedView.setVisible(true);
		
		setScale(1.0f, 1.0f);
		// Origin at the bottom centre, so the bobbing scale squashes and stretches from the
		// chest's base.
		setOrigin(closedView.getWidth() / 2.0f, 0.0f);
		setColor(Color.WHITE);
		
		setTouchable(Touchable.enabled);
		
		clearActions();
		// repeat with -1 loops forever: squash 0.5 s, stretch 0.2 s, settle 0.2 s, then a 2 s
		// pause, 2.9 s per cycle.
		addAction(Actions.repeat(-1,
								 Actions.sequence(Actions.scaleTo(1.2f, 0.8f, 0.5f, Interpolation.exp5Out),
												  Actions.scaleTo(0.9f, 1.2f, 0.2f, Interpolation.exp5Out),
												  Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.exp5Out),
												  Actions.delay(2.0f))));
	}
	
	private void updateState()
	{
		// Seconds since the last opening, compared with the reset time in seconds. The stored time
		// must use the same seconds base for this subtraction.
		long deltaTime = System.currentTimeMillis() / 1000 - PreferencesManager.getInstance().getChestOpeningTime(id);
		
		// The reset time is divided by 1000, so it is in milliseconds, and the test is strict: a
		// reset of 3600000 shows the chest once more than 3600 seconds have passed.
		if(deltaTime > CandyLand.CHEST_RESET_TIME / 1000)
		{
			reset();
			setVisible(true);
		}
		else
			setVisible(false);
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		// Only a hidden chest polls, once per 10 seconds of summed delta.
		if(!isVisible())
		{
			timeToStateUpdate += delta;
			
			if(timeToStateUpdate >= 10.0f)
			{
				timeToStateUpdate = 0.0f;
				updateState();
			}
		}
	}
}
