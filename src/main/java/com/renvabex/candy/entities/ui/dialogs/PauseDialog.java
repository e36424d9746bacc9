/*
 * Builds the in-game pause popup: a nine-patch panel with decorative pieces, a close icon, a
 * title, continue and map buttons, and music and sound toggles, all placed at fixed pixel
 * coordinates in the constructor. Translated texts are applied only in onShow, so the constructor
 * leaves the title as a single space. The toggles call AudioManager, and the dialog handles
 * UI_TOGGLE_MUSIC and UI_TOGGLE_SOUNDS events by reading the state back from PreferencesManager.
 * Showing the dialog fires UI_TUTORIAL_HIDE, and finishing the hide fires UI_TUTORIAL_SHOW.
 */
package com.renvabex.candy.entities.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.entities.ui.RoundButton;
import com.renvabex.candy.entities.ui.UIButton;
import com.renvabex.candy.listeners.ButtonClickListener;
import com.renvabex.candy.listeners.CloseButtonClickListener;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.ScenesManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.UIManager;

public class PauseDialog extends AbstractDialog implements EventsManager.IEventHandler {

    private Label pauseLabel;
    private UIButton continueButton;
    private UIButton mapButton;
    private RoundButton buttonMusic;
    private RoundButton buttonSounds;

    /**
     * The map button first hides this dialog and then switches to the map scene. The level-lose
     * dialog is requested inside the Runnable given to switchScene rather than straight away.
     */
    private ButtonClickListener mapButtonClickListener = new ButtonClickListener() {
        @Override
        public void onClicked(Actor actor) {
            UIManager.getInstance().hideDialog();

            ScenesManager.getInstance().switchScene(ScenesManager.Scene.MAP, new Runnable() {
                @Override
                public void run() {
                    UIManager.getInstance().showDialog(UIManager.Dialog.LEVEL_LOSE);
                }
            });
        }
    };

    public PauseDialog() {
        // The 32-pixel borders of the nine-patch stay unscaled, so stretching it to 400x420 keeps
        // the corners intact.
        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogBackground"), 32, 32, 32, 32));
        Image background = new Image(backgroundDrawable);
        background.setSize(400, 420);
        addActor(background);

        // The group takes the background's size, so every later getWidth()/getHeight() used for
        // placement means 400x420.
        setSize(background.getWidth(), background.getHeight());

        Image details00 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details00.setPosition(12, 100);
        addActor(details00);

        Image details01 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details01.setPosition(12, 230);
        addActor(details01);

        Image details02 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details02.setScaleX(0.6f);
        details02.setPosition(12, 300);
        addActor(details02);

        Image details03 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        // A negative scaleX mirrors the piece around the default origin (0,0), so it extends
        // leftward from its x. Placing it at 400 - 12 = 388 keeps it inside the right edge.
        details03.setScaleX(-1);
        details03.setPosition(background.getWidth() - 12, 320);
        addActor(details03);

        Image details04 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details04.setScaleX(-0.8f);
        details04.setPosition(background.getWidth() - 12, 140);
        addActor(details04);

        Image details05 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails01"));
        details05.setPosition(background.getWidth() - 60, 30);
        addActor(details05);

        Image closeButton = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogCloseButton"));
        closeButton.addListener(new CloseButtonClickListener());
        closeButton.setOrigin(closeButton.getWidth() / 2, closeButton.getHeight() / 2);
        // The icon's center lands at (390, 410), 10 px in from the top-right corner, so an icon
        // wider than 20 px overhangs the panel edges.
        closeButton.setPosition(getWidth() - closeButton.getWidth() / 2 - 10, getHeight() - closeButton.getHeight() / 2 - 10);
        addActor(closeButton);

        Image titleBackground = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogLevelIDBackground"));
        // The title plate is centered horizontally and raised 9 px above the top edge.
        titleBackground.setPosition(getWidth() / 2 - titleBackground.getWidth() / 2, getHeight() - titleBackground.getHeight() + 9);
        addActor(titleBackground);


        // The label spans the full dialog width with center alignment to center the text
        // horizontally. Vertically it is centered on the title plate and nudged up 3 px. Touches
        // are disabled so it doesn't catch clicks.
        pauseLabel = new Label(" ", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL_NO_SHADOW));
        pauseLabel.setPosition(0, titleBackground.getY() + titleBackground.getHeight() / 2 - pauseLabel.getPrefHeight() / 2 + 3);
        pauseLabel.setWidth(getWidth());
        pauseLabel.setAlignment(Align.center);
        pauseLabel.setTouchable(Touchable.disabled);
        pauseLabel.setColor(Color.valueOf("8d5414"));
        addActor(pauseLabel);

        // Any scaling of the dialog pivots on its bottom-center point.
        setOrigin(getWidth() / 2, 0);
        setVisible(false);

        // Centers the dialog in design coordinates, for example x = DESIGN_WIDTH / 2 - 200.
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);

        // Both 280x110 buttons are centered horizontally, with continue at y 240 stacked above map
        // at y 130.
        continueButton = new UIButton(UICache.getInstance().getDialogButtonDrawable(), 280, 110);
        continueButton.addLabel();
        continueButton.setPosition(getWidth() / 2 - continueButton.getWidth() / 2, 240);
        // Continue only closes the dialog, using the same listener as the close icon.
        continueButton.addListener(new CloseButtonClickListener());
        addActor(continueButton);

        mapButton = new UIButton(UICache.getInstance().getDialogButtonDrawable(), 280, 110);
        mapButton.addLabel();
        mapButton.setPosition(getWidth() / 2 - mapButton.getWidth() / 2, 130);
        mapButton.addListener(mapButtonClickListener);
        addActor(mapButton);

        buttonMusic = new RoundButton();
        // This is only the initial state; onShow reads the preferences again on every show.
        buttonMusic.setActive(PreferencesManager.getInstance().isMusicActive());
        buttonMusic.setPosition(90, 25);
        buttonMusic.setIcon("iconMusic", -3);
        buttonMusic.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(Actor actor) {
                AudioManager.getInstance().toggleMusic();
            }
        });
        addActor(buttonMusic);

        buttonSounds = new RoundButton();
        buttonSounds.setIcon("iconSounds", 0);
        buttonSounds.setActive(PreferencesManager.getInstance().isSoundsActive());
        // Mirrors the music button: music's left edge is 90 px from the left, and this button's
        // right edge is 90 px from the right.
        buttonSounds.setPosition(getWidth() - 90 - buttonSounds.getWidth(), 25);
        buttonSounds.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(Actor actor) {
                AudioManager.getInstance().toggleSounds();
            }
        });
        addActor(buttonSounds);

        // Registering for both events sends them to handle, which keeps the toggle icons in step
        // after AudioManager changes a setting.
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.UI_TOGGLE_MUSIC, this);
        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.UI_TOGGLE_SOUNDS, this);
    }

    @Override
    public void onShow() {
        // Texts are fetched on every show, so a language change takes effect the next time the
        // dialog opens.
        pauseLabel.setText(TranslationManager.getInstance().getStringByKey("dialog_pause_title"));
        continueButton.setText(TranslationManager.getInstance().getStringByKey("dialog_pause_continue"));
        mapButton.setText(TranslationManager.getInstance().getStringByKey("dialog_pause_map"));

        // Re-syncs the toggles with the stored preferences in case they changed while the dialog
        // was hidden.
        buttonMusic.setActive(PreferencesManager.getInstance().isMusicActive());
        buttonSounds.setActive(PreferencesManager.getInstance().isSoundsActive());

        // The tutorial is hidden while paused; onHideComplete pairs this with UI_TUTORIAL_SHOW.
        EventsManager.getInstance().executeEvent(EventsManager.Event.UI_TUTORIAL_HIDE);
    }

    @Override
    public void onHideComplete() {
        // The base hide handling runs before the tutorial is shown again.
        super.onHideComplete();

        EventsManager.getInstance().executeEvent(EventsManager.Event.UI_TUTORIAL_SHOW);
    }

    @Override
    public void handle(EventsManager.Event event, EventsManager.IEventArg arg) {
        // The event argument is unused. Each case re-reads the stored preference instead of
        // flipping the icon, so the icon always matches the saved value. Other events are ignored.
        switch (event) {
            case UI_TOGGLE_MUSIC:
                buttonMusic.setActive(PreferencesManager.getInstance().isMusicActive());
                break;
            case UI_TOGGLE_SOUNDS:
                buttonSounds.setActive(PreferencesManager.getInstance().isSoundsActive());
                break;
            default:
                break;
        }
    }
}
