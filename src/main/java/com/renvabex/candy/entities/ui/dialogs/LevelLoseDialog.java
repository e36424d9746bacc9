/*
 * Builds the popup shown after a failed level: an upset character, a message, a score line and a
 * wiggling replay button, plus a close button. The constructor lays out the actors once with empty
 * texts. onShow plays the "lost" sound, fills in the translated texts and the current and top
 * score, and only then positions the score line. Replay does not restart the level directly: it
 * reloads the selected level's file and opens the level-begin dialog, so the player goes through
 * that dialog's power check again.
 */
package com.renvabex.candy.entities.ui.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.listeners.ButtonClickListener;
import com.renvabex.candy.listeners.CloseButtonClickListener;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.UIManager;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candy.scenes.MapScene;

public class LevelLoseDialog extends AbstractDialog {

    private Label notification;
    private Label score;

    private Image closeButton;

    private Group replayButton;
    private Label replayLabel;

    /**
     * Hides this dialog first, then loads the level file, then opens the begin dialog. That
     * dialog's onShow reads the selected level and its requirement state only after the load has
     * run.
     */
    private ButtonClickListener replayButtonClickListener = new ButtonClickListener() {
        @Override
        public void onClicked(Actor actor) {
            UIManager.getInstance().hideDialog();
            GameManager.getInstance().loadLevel(MapScene.getInstance().getMap().getSelectedLevel().getFileName());
            UIManager.getInstance().showDialog(UIManager.Dialog.LEVEL_BEGIN);
        }
    };

    public LevelLoseDialog() {
        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogBackground"), 32, 32, 32, 32));
        Image background = new Image(backgroundDrawable);
        // The same frame as the begin dialog, but 50 pixels shorter.
        background.setSize(480, 500);
        addActor(background);
        setSize(background.getWidth(), background.getHeight());

        Image details00 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details00.setPosition(12, 100);
        addActor(details00);

        Image details01 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details01.setPosition(12, 300);
        addActor(details01);

        Image details02 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details02.setScaleX(0.6f);
        details02.setPosition(12, 400);
        addActor(details02);

        Image details03 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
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


        Image guy = new Image(ResourcesManager.getInstance().getCachedUIRegion("guyUpset"));
        // Centres the character horizontally with its vertical middle on the top edge, so half of
        // it rises above the frame.
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
        addActor(guy);

        notification = new Label("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        notification.setFontScale(0.8f);
        notification.setWrap(true);
        notification.setWidth(background.getWidth());
        notification.setAlignment(Align.center);
        // Placed just below the character using the preferred height the label has at
        // construction.
        notification.setY(guy.getY() - notification.getPrefHeight());
        addActor(notification);

        score = new Label("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
        score.setAlignment(Align.center);
        // The label is full width so it stays centred; its y is set in onShow, once the
        // notification's real text is known.
        score.setWidth(background.getWidth());
        addActor(score);

        closeButton = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogCloseButton"));
        closeButton.addListener(new CloseButtonClickListener());
        closeButton.setOrigin(closeButton.getWidth() / 2, closeButton.getHeight() / 2);
        closeButton.setPosition(getWidth() - closeButton.getWidth() / 2 - 10, getHeight() - closeButton.getHeight() / 2 - 10);
        addActor(closeButton);

        replayButton = new Group();
        Image replayButtonBackground = new Image(UICache.getInstance().getDialogButtonDrawable());
        replayButtonBackground.setSize(300, 120);
        replayButton.addActor(replayButtonBackground);
        replayButton.setSize(replayButtonBackground.getWidth(), replayButtonBackground.getHeight());
        replayLabel = new Label("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        replayLabel.setAlignment(Align.center);
        replayLabel.setFontScale(0.8f);
        // The label spans the whole button and is centred vertically, then nudged up 3 pixels.
        replayLabel.setSize(replayButton.getWidth(), replayLabel.getPrefHeight());
        replayLabel.setY(replayButton.getHeight() / 2 - replayLabel.getHeight() / 2 + 3);
        replayButton.addActor(replayLabel);
        replayButton.setPosition(getWidth() / 2 - replayButton.getWidth() / 2, 30);
        replayButton.setOrigin(replayButton.getWidth() / 2, replayButton.getHeight() / 2);
        replayButton.addListener(replayButtonClickListener);
        // Same idle wiggle as the play button: every 5 s, ±5 degrees three times around the
        // centre, about 6 s per cycle, forever.
        replayButton.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.delay(5),
                Actions.rotateTo(-5, 0.1f, Interpolation.pow2Out),
                Actions.rotateTo(5, 0.2f, Interpolation.pow2Out),
                Actions.rotateTo(-5, 0.1f, Interpolation.pow2Out),
                Actions.rotateTo(5, 0.2f, Interpolation.pow2Out),
                Actions.rotateTo(-5, 0.1f, Interpolation.pow2Out),
                Actions.rotateTo(5, 0.2f, Interpolation.pow2Out),
                Actions.rotateTo(0, 0.1f)
        )));
        addActor(replayButton);

        setOrigin(getWidth() / 2, 0);
        setVisible(false);
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);
    }

    @Override
    public void onShow() {
        AudioManager.getInstance().playSound("lost",0);
        replayLabel.setText(TranslationManager.getInstance().getStringByKey("dialog_level_lost_replay_button"));
        notification.setText(TranslationManager.getInstance().getStringByKey("dialog_level_lost_notification"));
        // The format string receives this attempt's score first, then the stored top score for the
        // level id. For example, scores 1200 and 3400 fill its two slots in that order.
        score.setText(String.format(TranslationManager.getInstance().getStringByKey("dialog_level_lost_score"), LevelScene.getInstance().getCurrentScore(), PreferencesManager.getInstance().getLevelTopScore(MapScene.getInstance().getMap().getSelectedLevel().getLevelID())));
        // Runs after the texts are set so the preferred heights match them. The score's centre
        // lands 20 pixels below the notification's y minus half its height.
        score.setY(notification.getY() - notification.getPrefHeight() / 2 - score.getPrefHeight() / 2 - 20);
    }

    @Override
    public float getDeltaY() {
        return -40f;
    }
}
