/*
 * Builds a fixed 440 by 510 level-win dialog from atlas regions and, each time it is shown, fills
 * it from the level selected in MapScene. onShow animates one star per earned star, up to three,
 * and writes the current score from LevelScene and the stored top score into the score label. Both
 * buttons first hide the dialog through UIManager. The close button fires MAP_CLEAR_SKY whenever
 * the level requires a stage. The next button fires it only if that stage's clouds are still
 * visible, and otherwise moves the map to the next level.
 */
package com.renvabex.candy.entities.ui.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.arguments.ClearSkyArg;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.UIManager;
import com.renvabex.candy.scenes.LevelScene;
import com.renvabex.candy.scenes.MapScene;

public class LevelWinDialog extends AbstractDialog
{
    /**
     * Kept as a field so its click listener can scale it while it is pressed.
     */
    private Image closeButton;

    /**
     * Index 0 is the left small star, 1 the centre big star and 2 the right small star, which
     * matches the order onShow reveals them in.
     */
    private Image[] stars;
    private Group nextLevelButton;

    private Label scoreLabel;
    private Label nextLabel;

    public LevelWinDialog()
    {
        // The 32 px nine-patch borders keep the corners unstretched while the image is sized to
        // 440 by 510.
        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager
            .getInstance()
            .get("graphics/graphics.atlas", TextureAtlas.class)
            .findRegion("dialogBackground"), 32, 32, 32, 32));
        Image background = new Image(backgroundDrawable);
        background.setSize(440, 510);
        addActor(background);
        // The group takes the background's size, so every later position based on getWidth() or
        // getHeight() is measured against 440 by 510.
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
        // With the default origin at 0, a negative scaleX mirrors the image to the left of its x,
        // so placing it 12 px in from the right edge lets it reach inward.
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

        Image guy = new Image(ResourcesManager.getInstance().getCachedUIRegion("guyHappy"));
        // The character is centred horizontally with its lower half inside the dialog and its
        // upper half above the top edge.
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
        addActor(guy);

        // This placeholder text is replaced in onShow before the dialog is seen.
        scoreLabel = new Label("SCORE", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
        scoreLabel.setWidth(getWidth());
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setY(170);
        addActor(scoreLabel);

        closeButton = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogCloseButton"));
        closeButton.addListener(closeButtonClickListener);
        // A centred origin makes the 1.3 press scale grow around the middle of the icon instead of
        // its bottom-left corner.
        closeButton.setOrigin(closeButton.getWidth() / 2, closeButton.getHeight() / 2);
        // This puts the button's centre 10 px in from the top-right corner, so part of it hangs
        // outside the dialog.
        closeButton.setPosition(getWidth() - closeButton.getWidth() / 2 - 10, getHeight() - closeButton.getHeight() / 2 - 10);
        addActor(closeButton);

        Image starsBackground = new Image(ResourcesManager.getInstance().getCachedUIRegion("starsBackground"));
        starsBackground.setPosition(getWidth() / 2 - starsBackground.getWidth() / 2, 260);
        addActor(starsBackground);

        stars = new Image[3];
        stars[1] = new Image(ResourcesManager.getInstance().getCachedUIRegion("starBig"));
        // The big star sits at the horizontal centre of its backing image, moved 1 px right and 7
        // px up from its bottom.
        stars[1].setPosition(starsBackground.getX() + starsBackground.getWidth() / 2 - stars[1].getWidth() / 2 + 1, starsBackground.getY() + 7);
        stars[1].setOrigin(stars[1].getWidth() / 2, stars[1].getHeight() / 2);
        addActor(stars[1]);

        stars[0] = new Image(ResourcesManager.getInstance().getCachedUIRegion("starSmall"));
        // The small stars sit 113 px left and right of the backing's centre, each nudged 1 px
        // toward the middle and 9 px up.
        stars[0].setPosition(starsBackground.getX() + starsBackground.getWidth() / 2 - 113 - stars[0].getWidth() / 2 + 1, starsBackground.getY() + 9);
        stars[0].setOrigin(stars[0].getWidth() / 2, stars[0].getHeight() / 2);
        addActor(stars[0]);

        stars[2] = new Image(ResourcesManager.getInstance().getCachedUIRegion("starSmall"));
        stars[2].setPosition(starsBackground.getX() + starsBackground.getWidth() / 2 + 113 - stars[0].getWidth() / 2 - 1, starsBackground.getY() + 9);
        stars[2].setOrigin(stars[2].getWidth() / 2, stars[2].getHeight() / 2);
        addActor(stars[2]);

        nextLevelButton = new Group();
        Image nextLevelButtonBackground = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogReplayButton"));
        nextLevelButton.addActor(nextLevelButtonBackground);
        // The group is given the background's size so that the centring below and the centred
        // origin for rotation and scaling work.
        nextLevelButton.setSize(nextLevelButtonBackground.getWidth(), nextLevelButtonBackground.getHeight());
        Image nextLevelButtonPowerIcon = new Image(ResourcesManager.getInstance().getCachedUIRegion("power"));
        nextLevelButtonPowerIcon.setPosition(25, 11);
        nextLevelButton.addActor(nextLevelButtonPowerIcon);
        // This label is set again in onShow, so the button text is read from TranslationManager
        // each time the dialog is shown.
        nextLabel = new Label(TranslationManager
            .getInstance()
            .getStringByKey("dialog_level_win_next_button"), UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
        nextLabel.setPosition(130, 30);
        nextLevelButton.addActor(nextLabel);
        nextLevelButton.setPosition(getWidth() / 2 - nextLevelButton.getWidth() / 2, 25);
        nextLevelButton.setOrigin(nextLevelButton.getWidth() / 2, nextLevelButton.getHeight() / 2);
        nextLevelButton.addListener(nextLevelButtonListener);
        // wiggle the button every few seconds to draw attention to it
        nextLevelButton.addAction(Actions.repeat(-1, Actions.sequence(Actions.delay(5), Actions.rotateTo(-5, 0.1f, Interpolation.pow2Out), Actions.rotateTo(5, 0.2f, Interpolation.pow2Out), Actions.rotateTo(-5, 0.1f, Interpolation.pow2Out), Actions.rotateTo(5, 0.2f, Interpolation.pow2Out), Actions.rotateTo(-5, 0.1f, Interpolation.pow2Out), Actions.rotateTo(5, 0.2f, Interpolation.pow2Out), Actions.rotateTo(0, 0.1f))));
        addActor(nextLevelButton);

        // Any scaling or rotation of the whole dialog pivots on its bottom centre.
        setOrigin(getWidth() / 2, 0);
        setVisible(false);
        // The dialog is created hidden and centred in the design resolution.
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);
    }

    @Override
    public void onShow()
    {
        // For a level with 2 stars, indices 0 and 1 animate in after 0.4 s and 0.8 s, and index 2
        // is hidden.
        for(int starIndex = 0; starIndex < stars.length; starIndex++)
        {
            if(starIndex < MapScene
                .getInstance()
                .getMap()
                .getSelectedLevel()
                .getStars())
            {
                stars[starIndex].setVisible(true);
                // Scale and alpha are reset to zero before the action is added, so each show
                // replays the pop-in from nothing instead of starting from the last state.
                stars[starIndex].setScale(0);
                stars[starIndex].setColor(1, 1, 1, 0);
                stars[starIndex].addAction(Actions.sequence(Actions.delay((starIndex + 1) * 0.4f), Actions.parallel(Actions.fadeIn(0.4f), Actions.scaleTo(1, 1, 0.8f, Interpolation.elasticOut))));
            }
            else
            {
                stars[starIndex].setVisible(false);
            }
        }
        // The top score is looked up in preferences by the selected level's ID, not taken from the
        // current run.
        int topScore = PreferencesManager.getInstance().getLevelTopScore(MapScene
            .getInstance()
            .getMap()
            .getSelectedLevel()
            .getLevelID());
        // The translated format string gets two arguments in this order: first the current score,
        // then the stored top score.
        scoreLabel.setText(String.format(TranslationManager.getInstance().getStringByKey("dialog_level_win_score"), LevelScene
            .getInstance()
            .getCurrentScore(), topScore));

        nextLabel.setText(TranslationManager.getInstance().getStringByKey("dialog_level_win_next_button"));
    }

    /**
     * The icon grows to 1.3 while pressed and returns to 1 on release, and a full click closes the
     * dialog.
     */
    private ClickListener closeButtonClickListener = new ClickListener()
    {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
        {
            closeButton.setScale(1.3f);
            // Returning the superclass result lets ClickListener keep tracking the press, so
            // touchUp and clicked are delivered later.
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
        {
            closeButton.setScale(1f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void clicked(InputEvent event, float x, float y)
        {
            super.clicked(event, x, y);
            UIManager.getInstance().hideDialog();
            // The sky-clear event goes out whenever the level requires a stage, without checking
            // the clouds, and this button never advances to the next level.
            if(MapScene
                .getInstance()
                .getMap()
                .getSelectedLevel()
                .isStageRequired())
            {
                ClearSkyArg arg = new ClearSkyArg();
                arg.stageID = MapScene
                    .getInstance()
                    .getMap()
                    .getSelectedLevel()
                    .getStageID();

                EventsManager
                    .getInstance()
                    .executeEvent(EventsManager.Event.MAP_CLEAR_SKY, arg);
            }
        }
    };

    /**
     * The button grows to 1.1 while pressed, and a full click closes the dialog and then either
     * clears the sky or moves to the next level.
     */
    private ClickListener nextLevelButtonListener = new ClickListener()
    {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
        {
            nextLevelButton.setScale(1.1f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
        {
            nextLevelButton.setScale(1f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void clicked(InputEvent event, float x, float y)
        {
            super.clicked(event, x, y);
            UIManager.getInstance().hideDialog();
            // The sky is cleared only when both conditions hold, meaning the level requires a
            // stage and that stage's clouds are still visible. In every other case the map moves
            // straight to the next level.
            if(MapScene
                .getInstance()
                .getMap()
                .getSelectedLevel()
                .isStageRequired() && MapScene
                .getInstance()
                .getMap()
                .getStageByID(MapScene
                    .getInstance()
                    .getMap()
                    .getSelectedLevel()
                    .getStageID())
                .isCloudsVisible())
            {
                ClearSkyArg arg = new ClearSkyArg();
                arg.stageID = MapScene
                    .getInstance()
                    .getMap()
                    .getSelectedLevel()
                    .getStageID();

                EventsManager
                    .getInstance()
                    .executeEvent(EventsManager.Event.MAP_CLEAR_SKY, arg);
            }
            else
            {
                MapScene
                    .getInstance()
                    .getMap()
                    .goToNextLevel();
            }
        }
    };

    /**
     * A fixed value of -50 is handed to AbstractDialog through this override.
     */
    @Override
    public float getDeltaY()
    {
        return -50;
    }
}
