/*
 * Shows a Facebook login button over a rotated cloud decoration, with a reward badge beside it.
 * The button is visible only while the launcher reports a network connection and the preferences
 * say Facebook is not yet signed in. Visibility is recomputed at construction, on each
 * FACEBOOK_UPDATE event passed to handle, and by polling in act about once a second, so connection
 * changes appear without an event. Tapping the Facebook image starts the login flow.
 */
package com.renvabex.candy.entities.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renvabex.candy.listeners.ButtonClickListener;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.managers.FacebookManager;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;

public class UIFacebookButton extends Group implements EventsManager.IEventHandler
{
    private float updateTimer;
    private Image button;
    private Image rewardLabel;

    public UIFacebookButton()
    {
        Image cloud = new Image(ResourcesManager.getInstance().getCachedUIRegion("cloud"));
        cloud.setOrigin(cloud.getWidth() / 2, cloud.getHeight() / 2);
        cloud.setPosition(-150, -100);
        cloud.setRotation(150);
        addActor(cloud);

        button = new Image(ResourcesManager.getInstance().getCachedUIRegion("facebook"));
        button.setPosition(10, 5);
        addActor(button);

        rewardLabel = new Image(ResourcesManager.getInstance().getCachedUIRegion("facebookReward"));
        rewardLabel.setPosition(85, 25);
        rewardLabel.setRotation(-5);
        rewardLabel.setOrigin(10, rewardLabel.getHeight() / 2);
        addActor(rewardLabel);

        // The listener sits on the Facebook image only, so taps on the cloud or the badge do
        // nothing.
        button.addListener(new ButtonClickListener()
        {
            @Override
            public void onClicked(Actor actor)
            {
                FacebookManager.getInstance().login();
            }
        });

        updateVisibility();
    }

    private void updateVisibility()
    {
        setVisible(GameManager.getInstance().getGame().getLauncher().isNetworkConnected() && !PreferencesManager.getInstance().isFacebookSigned());
    }

    @Override
    public void handle(EventsManager.Event event, EventsManager.IEventArg arg)
    {
        switch (event)
        {
            case FACEBOOK_UPDATE:
                updateVisibility();
                break;
        }
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        updateTimer += delta;
        // The check fires once accumulated time exceeds one second, and resetting to 0 drops the
        // overshoot. With 0.3 s frames, it fires at 1.2 s and then every 1.2 s after that.
        if (updateTimer > 1f)
        {
            updateTimer = 0;
            updateVisibility();
        }
    }
}
