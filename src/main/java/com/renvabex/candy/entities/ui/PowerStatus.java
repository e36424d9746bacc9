/*
 * Power counter for the top-left corner. A tap squashes the group, plays a sound and opens the
 * refill-power dialog straight away. Each UI_UPDATE_POWER event rereads the count from preferences
 * and bounces the icon. Once a second, act() writes either an mm:ss countdown to the next refill
 * or the translated full text.
 */
package com.renvabex.candy.entities.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.UIManager;

import java.util.concurrent.TimeUnit;

public class PowerStatus extends Group implements EventsManager.IEventHandler {
    private Image powerIcon;
    private Label text;
    private Label timeToMorePower;

    /**
     * Seconds since the countdown label was last refreshed. It is reset to 0 rather than reduced
     * by 1, so any time left over past the second is dropped.
     */
    private float updateTimer;

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            addAction(
                    Actions.sequence(
                            Actions.scaleTo(0.8f, 1.2f, 0.3f),
                            Actions.scaleTo(1f, 1f, 1f, Interpolation.elasticOut)
                    )
            );
            AudioManager.getInstance().playSound("tap", 0.0f);
            // Unlike the coin counter, the dialog opens synchronously on the click, with no
            // network check.
            UIManager.getInstance().showDialog(UIManager.Dialog.REFILL_POWER);
        }
    };

    public PowerStatus() {
        // Left margin of 40 and the same 130 below the top as the coin counter.
        setPosition(40f, CandyLand.REAL_HEIGHT - 130f);

        Image powerStatusBackground = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("coinsStatusBackground"));
        powerStatusBackground.setTouchable(Touchable.disabled);
        addActor(powerStatusBackground);

        powerIcon = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("power"));
        powerIcon.setTouchable(Touchable.disabled);
        powerIcon.setPosition(10f, 5f);
        powerIcon.setOrigin(powerIcon.getWidth() / 2f, powerIcon.getHeight() / 2f);
        powerIcon.setScale(1.2f);
        addActor(powerIcon);

        text = new Label(String.format("%d", PreferencesManager.getInstance().getPower()), UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        text.setTouchable(Touchable.disabled);
        text.setPosition(29f, 16f);
        addActor(text);

        // Placeholder until the first refresh, about one second of acting later, which replaces it
        // with the countdown or the translated power_full text.
        timeToMorePower = new Label("FULL", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
        timeToMorePower.setTouchable(Touchable.disabled);
        timeToMorePower.setPosition(90f, 24f);
        addActor(timeToMorePower);

        // Every child is untouchable, so this size gives the group its own hit area, and taps
        // inside it reach clickListener.
        setSize(powerStatusBackground.getWidth(), powerStatusBackground.getHeight());
        setOrigin(getWidth() / 2f, 0f);

        addListener(clickListener);

        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.UI_UPDATE_POWER, this);
    }

    public void onPowerCountChanged() {
        powerIcon.addAction(
                Actions.sequence(
                        Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.bounceOut),
                        Actions.scaleTo(1f, 1f, 0.2f, Interpolation.bounceOut)
                )
        );
        text.setText(String.format("%d", PreferencesManager.getInstance().getPower()));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateTimer += delta;
        if (updateTimer >= 1.0f) {
            updateTimer = 0.0f;
            // The countdown is shown only while power is below INITIAL_POWER.
            if (PreferencesManager.getInstance().getPower() < CandyLand.INITIAL_POWER) {
                // Milliseconds left until the next refill: the refill period minus the time
                // elapsed since the stored power timer.
                long timeDelta = CandyLand.TIME_TO_POWER_REFILL - (System.currentTimeMillis() - PreferencesManager.getInstance().getPowerTimer());
                // Whole minutes, then the seconds left after them. For example, 125000 ms gives 2
                // minutes and 125 - 120 = 5 seconds, shown as 02:05.
                timeToMorePower.setText(String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(timeDelta),
                        TimeUnit.MILLISECONDS.toSeconds(timeDelta) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDelta))
                ));
            } else {
                timeToMorePower.setText(TranslationManager.getInstance().getStringByKey("power_full"));
            }
        }
    }

    @Override
    public void handle(EventsManager.Event event, EventsManager.IEventArg args) {
        // Only UI_UPDATE_POWER is handled; other events fall through unchanged.
        switch (event) {
            case UI_UPDATE_POWER:
                onPowerCountChanged();
                break;
        }
    }
}
