/*
 * Builds the main menu's corner controls: a rotated cloud, a menu button at the lower right, and a
 * column of four round buttons. The column holds quit, music, sounds and language, and starts
 * parked off the right edge at x = DESIGN_WIDTH + 125. Each tap on the menu button slides the
 * column in to DESIGN_WIDTH - 125 or back out, with each button on its own duration. The music and
 * sounds buttons start from the stored preferences. Their click listeners call only the audio
 * manager. The buttons are then re-synced from preferences when UI_TOGGLE_MUSIC or
 * UI_TOGGLE_SOUNDS reaches handle.
 */
package com.renvabex.candy.entities.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.listeners.ButtonClickListener;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.UIManager;

public class UIMainMenu extends Group implements EventsManager.IEventHandler
{
    /**
     * True while the buttons are slid in or sliding in. Starts false, matching their starting x of
     * DESIGN_WIDTH + 125.
     */
    private boolean opened;
    private RoundButton buttonQuit;
    private RoundButton buttonMusic;
    private RoundButton buttonSounds;
    private LangRoundButton buttonLang;

    public UIMainMenu()
    {
        Image cloud = new Image(ResourcesManager.getInstance().getCachedUIRegion("cloud"));
        cloud.setOrigin(cloud.getWidth() / 2, cloud.getHeight() / 2);
        cloud.setPosition(CandyLand.DESIGN_WIDTH - 180, -100);
        cloud.setRotation(-150);
        addActor(cloud);

        Image button = new Image(ResourcesManager.getInstance().getCachedUIRegion("levelSelectMenuButton"));
        // Placed 10 units in from the right edge and 10 up from the bottom. Its click is the only
        // way the column opens or closes.
        button.setPosition(CandyLand.DESIGN_WIDTH - button.getWidth() - 10, 10);
        button.addListener(new ButtonClickListener()
        {
            @Override
            public void onClicked(Actor actor)
            {
                toggleMenu();
            }
        });
        addActor(button);

        //quit button
        buttonQuit = new RoundButton();
        // The quit button is always shown in its normal state. It has no preference behind it.
        buttonQuit.setActive(true);
        buttonQuit.setIcon("iconQuit", 2);
        // The four buttons are stacked 100 units apart, at y 170, 270, 370 and 470, all starting
        // at the same off-screen x.
        buttonQuit.setPosition(CandyLand.DESIGN_WIDTH + 125, 170);
        buttonQuit.addListener(new ButtonClickListener()
        {
            @Override
            public void onClicked(Actor actor)
            {
                if (CandyLand.DEBUG)
                {
                    UIManager.getInstance().showDialog(UIManager.Dialog.CONNECTION_REQUIRED);
                }
                else
                {
                    GameManager.getInstance().getGame().getLauncher().exitGame();
                }
            }
        });
        addActor(buttonQuit);

        //music button
        buttonMusic = new RoundButton();
        // The initial state is read from preferences. Later changes arrive only through handle,
        // not through this listener.
        buttonMusic.setActive(PreferencesManager.getInstance().isMusicActive());
        buttonMusic.setPosition(CandyLand.DESIGN_WIDTH + 125, 270);
        buttonMusic.setIcon("iconMusic", -3);
        buttonMusic.addListener(new ButtonClickListener()
        {
            @Override
            public void onClicked(Actor actor)
            {
                AudioManager.getInstance().toggleMusic();
            }
        });
        addActor(buttonMusic);

        //sounds button
        buttonSounds = new RoundButton();
        buttonSounds.setActive(PreferencesManager.getInstance().isSoundsActive());
        buttonSounds.setPosition(CandyLand.DESIGN_WIDTH + 125, 370);
        buttonSounds.setIcon("iconSounds", 0);
        buttonSounds.addListener(new ButtonClickListener()
        {
            @Override
            public void onClicked(Actor actor)
            {
                AudioManager.getInstance().toggleSounds();
            }
        });
        addActor(buttonSounds);

        //language button
        buttonLang = new LangRoundButton();
        buttonLang.setPosition(CandyLand.DESIGN_WIDTH + 125, 470);
        addActor(buttonLang);

        // Without these registrations, handle never runs and the music and sounds buttons would
        // keep their initial look after a toggle.
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.UI_TOGGLE_MUSIC, this);
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.UI_TOGGLE_SOUNDS, this);
    }

    private void toggleMenu()
    {
        // Clearing first lets a tap during a slide cancel the running moves. The new move then
        // starts from wherever each button currently is and still takes its full duration.
        buttonQuit.clearActions();
        buttonMusic.clearActions();
        buttonSounds.clearActions();
        buttonLang.clearActions();

        if (opened)
        {
            // Each moveTo keeps the button's current y and changes only x, a 250-unit travel
            // between the two positions. Durations rise from 0.3 s for quit to 0.6 s for language,
            // so the column moves in a staggered wave.
            buttonQuit.addAction(Actions.moveTo(CandyLand.DESIGN_WIDTH + 125, buttonQuit.getY(), 0.3f, Interpolation.pow2));
            buttonMusic.addAction(Actions.moveTo(CandyLand.DESIGN_WIDTH + 125, buttonMusic.getY(), 0.4f, Interpolation.pow2));
            buttonSounds.addAction(Actions.moveTo(CandyLand.DESIGN_WIDTH + 125, buttonSounds.getY(), 0.5f, Interpolation.pow2));
            buttonLang.addAction(Actions.moveTo(CandyLand.DESIGN_WIDTH + 125, buttonLang.getY(), 0.6f, Interpolation.pow2));
        }
        else
        {
            buttonQuit.addAction(Actions.moveTo(CandyLand.DESIGN_WIDTH - 125, buttonQuit.getY(), 0.3f, Interpolation.pow2));
            buttonMusic.addAction(Actions.moveTo(CandyLand.DESIGN_WIDTH - 125, buttonMusic.getY(), 0.4f, Interpolation.pow2));
            buttonSounds.addAction(Actions.moveTo(CandyLand.DESIGN_WIDTH - 125, buttonSounds.getY(), 0.5f, Interpolation.pow2));
            buttonLang.addAction(Actions.moveTo(CandyLand.DESIGN_WIDTH - 125, buttonLang.getY(), 0.6f, Interpolation.pow2));
        }

        // The flag is flipped after the actions are queued, so the branch above acts on the state
        // before this tap.
        opened = !opened;
    }

    @Override
    public void handle(EventsManager.Event event, EventsManager.IEventArg arg)
    {
        switch (event)
        {
            case UI_TOGGLE_MUSIC:
                // The state is read back from preferences rather than from arg, so the button
                // shows whatever the audio manager stored.
                buttonMusic.setActive(PreferencesManager.getInstance().isMusicActive());
                break;
            case UI_TOGGLE_SOUNDS:
                buttonSounds.setActive(PreferencesManager.getInstance().isSoundsActive());
                break;
        }
    }
}
