package com.renvabex.candy.scenes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.renvabex.candy.managers.EventsManager;

public abstract class BaseScene extends Group {

    private boolean active;

    public void onShow() {}

    public void onShowComplete() {}

    /**
     * The scene becomes visible at once so the 0.5 s fade-in can be seen. Touch input,
     * onShowComplete and the callback follow only after the fade ends. The callback may be null.
     * A fade still running from an earlier hide is dropped, so it cannot hide the scene again.
     */
    public void show(final Runnable callback) {
        clearActions();
        setVisible(true);
        onShow();
        addAction(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                setActive(true);
                onShowComplete();
                if (callback != null) {
                    callback.run();
                }
            }
        })));
        EventsManager.getInstance().executeEvent(EventsManager.Event.UI_UPDATE_STATS_PANEL);
    }

    /**
     * Input is switched off right away so touches are ignored during the fade-out. The scene is
     * hidden only once the fade finishes. A fade still running from an earlier show is dropped, so
     * it cannot turn input back on.
     */
    public void hide(final Runnable callback) {
        clearActions();
        setActive(false);
        addAction(Actions.sequence(Actions.fadeOut(0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
                if (callback != null) {
                    callback.run();
                }
            }
        })));
        EventsManager.getInstance().executeEvent(EventsManager.Event.UI_UPDATE_STATS_PANEL);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            setTouchable(Touchable.enabled);
        } else {
            setTouchable(Touchable.disabled);
        }
    }

    /**
     * A hidden scene runs no actions, neither its own nor its children's.
     */
    @Override
    public void act(float delta) {
        if (isVisible()) {
            super.act(delta);
        }
    }
}
