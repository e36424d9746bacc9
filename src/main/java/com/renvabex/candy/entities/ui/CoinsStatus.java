/*
 * Coin counter group made of a background, a coin icon and an amount label. A tap plays a sound
 * and a squash animation, then sends a short network probe whose outcome picks the refill dialog
 * or the connection-required dialog. The group listens for UI_UPDATE_COINS; on each event it
 * rereads the coin count from preferences and bounces the icon. show() and hide() animate it in
 * and out, using visibility as the gate.
 */
package com.renvabex.candy.entities.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
import com.renvabex.candy.managers.UIManager;

public class CoinsStatus extends Group implements EventsManager.IEventHandler {
    /**
     * Ends the animated hide; until this runs, the group still counts as visible.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
        }
    };

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            AudioManager.getInstance().playSound("tap", 0.0f);

            // Connectivity probe with a 100 ms timeout. Any response, whatever its status, opens
            // the refill dialog. Failure or cancellation shows the connection-required dialog
            // instead. The answer comes on the network thread, so the dialog is shown on the next
            // frame of the render thread.
            HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
            Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.GET).url("http://google.com").timeout(100).build();
            Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    showDialog(UIManager.Dialog.REFILL_COINS);
                }
                @Override
                public void failed(Throwable t) {
                    showDialog(UIManager.Dialog.CONNECTION_REQUIRED);
                }
                @Override
                public void cancelled() {
                    showDialog(UIManager.Dialog.CONNECTION_REQUIRED);
                }
            });

            // Starts at once, without waiting for the probe's answer.
            addAction(
                    Actions.sequence(
                            Actions.scaleTo(0.8f, 1.2f, 0.3f),
                            Actions.scaleTo(1f, 1f, 1f, Interpolation.elasticOut)
                    )
            );
        }
    };
    private final Image coinsIcon;

    private Label text;

    private void showDialog(final UIManager.Dialog dialog) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                UIManager.getInstance().showDialog(dialog);
            }
        });
    }

    public CoinsStatus() {
        Image coinsStatusBackground = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("coinsStatusBackground"));
        addActor(coinsStatusBackground);

        // Right-aligned with a 40-unit margin, 130 units below the real screen top. The origin at
        // bottom-centre makes the squash animations pivot on the bottom edge.
        setPosition(CandyLand.DESIGN_WIDTH - coinsStatusBackground.getWidth() - 40f, CandyLand.REAL_HEIGHT - 130f);
        setSize(coinsStatusBackground.getWidth(), coinsStatusBackground.getHeight());
        setOrigin(getWidth() / 2f, 0f);

        coinsIcon = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("coin"));
        coinsIcon.setOrigin(coinsIcon.getWidth() / 2f, coinsIcon.getHeight() / 2f);
        // The negative offset lets the icon overhang the background's bottom-left corner.
        coinsIcon.setPosition(-10f, -10f);
        addActor(coinsIcon);

        // The label starts from the stored coin count; after that, changes arrive only through the
        // UI_UPDATE_COINS event registered below.
        text = new Label(String.format("%d", PreferencesManager.getInstance().getCoins()), UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
        text.setPosition(90f, 24f);
        addActor(text);

        // Tap region
        addListener(clickListener);

        EventsManager.getInstance().registerEventsHandler(EventsManager.Event.UI_UPDATE_COINS, this);
    }

    public void show() {
        // Does nothing if the group is already visible, including while an animated hide is still
        // running. So if show() is called mid-hide, the group still ends up hidden.
        if (!isVisible()) {
            clearActions();
            // The alpha of 0 sets up the fade-in. The zero-length moveTo puts the group at (335,
            // 820) on the first act, so its interpolation has no effect and the constructor's
            // position is not restored.
            setY(1200f);
            setVisible(true);
            setColor(1.0f, 1.0f, 1.0f, 0.0f);
            addAction(
                    Actions.sequence(
                            Actions.moveTo(335.0f, 820f, 0.0f, Interpolation.pow2In),
                            Actions.fadeIn(0.3f),
                            Actions.scaleTo(0.8f, 1.0f, 0.1f),
                            Actions.scaleTo(1f, 1f, 0.1f)
                    )
            );
        }
    }

    public void hide() {
        hide(false);
    }

    /**
     * The instant path resets scale and parks the group at (900, 820) but leaves queued actions in
     * place. The animated path squashes, fades out over 0.3 s and hides, leaving alpha at 0 for
     * show() to reset.
     */
    public void hide(boolean isInstant) {
        if (isInstant) {
            setScale(1.0f);
            setPosition(900f, 820f);
            setVisible(false);
        } else {
            addAction(
                    Actions.sequence(
                            Actions.scaleTo(0.8f, 1.0f, 0.1f),
                            Actions.parallel(Actions.scaleTo(1f, 1f, 0.1f), Actions.fadeOut(0.3f)),
                            Actions.run(hideRunnable)
                    )
            );
        }
    }

    private void onGameChangeCoinsAmount() {
        // Only the icon bounces. The label text is replaced at once from preferences rather than
        // from the event arguments.
        coinsIcon.addAction(Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.bounceOut),
                Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.bounceOut)
        ));
        text.setText(String.format("%d", PreferencesManager.getInstance().getCoins()));
    }

    @Override
    public void handle(EventsManager.Event event, EventsManager.IEventArg args) {
        // Only UI_UPDATE_COINS is acted on; any other event is ignored.
        switch (event) {
            case UI_UPDATE_COINS:
                onGameChangeCoinsAmount();
                break;
        }
    }
}
