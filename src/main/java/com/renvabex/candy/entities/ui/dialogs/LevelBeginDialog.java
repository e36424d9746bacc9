/*
 * Builds the pre-level popup that shows the selected level's name, its earned stars, the level's
 * enabled requirements and three booster slots, and starts the level when play is tapped. The
 * constructor creates and places every actor once. onShow then refreshes texts, requirement
 * visibility and spacing, the star count and the booster states. A play tap asks
 * GameManager.changePower for power (a delta of 0 for level ids up to 10, otherwise -1). On
 * success a power icon flies onto the button and then beginMatch runs; on failure the refill-power
 * dialog opens instead.
 */
package com.renvabex.candy.entities.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.entities.Booster;
import com.renvabex.candy.entities.DialogRequirement;
import com.renvabex.candy.listeners.BoosterClickListener;
import com.renvabex.candy.listeners.CloseButtonClickListener;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.ScenesManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.UIManager;
import com.renvabex.candy.scenes.MapScene;

public class LevelBeginDialog extends AbstractDialog {

    private Image closeButton;
    private Image requirementsBackground;
    /**
     * One slot per GameManager.MAX_REQUIREMENTS index, each bound in the constructor to the
     * requirement with the same id; onShow decides which ones are shown and where.
     */
    private Array<DialogRequirement> dialogRequirements;
    private Label levelLabel;

    /**
     * Three small stars; onShow shows the first N of them, where N is the selected level's star
     * count.
     */
    private Image[] stars;

    private Booster boosterBomb;
    private Booster boosterStorm;
    private Booster boosterMixer;

    private Label boostersLabel;

    private Group playButton;
    private Label playLabel;

    /**
     * Hidden icon reused by every play tap; it is added last in the constructor so it draws above
     * all other children while it flies.
     */
    private Image powerAnimationIcon;

    /**
     * Runs only as the last step of the icon animation, so the scene switch waits until the flight
     * has finished. The level id is still read from the map's selection after the switch.
     */
    private Runnable beginMatch = new Runnable() {
        @Override
        public void run() {
            UIManager.getInstance().hideDialog();
            ScenesManager.getInstance().switchScene(ScenesManager.Scene.LEVEL);
            GameManager.getInstance().getGame().getLauncher().analyticsRegisterLevelStart(MapScene.getInstance().getMap().getSelectedLevel().getLevelID());
        }
    };

    private ClickListener playButtonClickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            // The origin is set to the button's centre in the constructor, so this press feedback
            // grows it around its middle; touchUp restores scale 1.
            playButton.setScale(1.1f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            playButton.setScale(1f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Blocks further taps on the whole dialog while the icon animation runs, so a double
            // tap cannot call changePower twice or queue a second beginMatch.
            LevelBeginDialog.this.setTouchable(Touchable.disabled);
            AudioManager.getInstance().playSound("tap", 0);
            // -1 is the power delta for ordinary levels; ids 1 to 10 pass 0 instead. For example,
            // level 7 passes 0 and level 11 passes -1, and the match only starts when changePower
            // returns true.
            int levelPowerCost = -1;
            if (MapScene.getInstance().getMap().getSelectedLevel().getLevelID() <= 10) {
                levelPowerCost = 0;
            }
            if (GameManager.getInstance().changePower(levelPowerCost)) {
                // Colour and scale are reset because an earlier run left the icon at scale 0.8;
                // the start point is in the dialog's local coordinates, since the icon is its
                // child.
                powerAnimationIcon.setPosition(40, CandyLand.DESIGN_HEIGHT - 130);
                powerAnimationIcon.setVisible(true);
                powerAnimationIcon.setColor(Color.WHITE);
                powerAnimationIcon.setScale(1f);
                // Curves to the play button's power slot (offset 25, 11 from its corner) in 0.6 s,
                // shrinks to 0.8 in 0.3 s, then starts the match, about 0.9 s in all.
                powerAnimationIcon.addAction(Actions.sequence(
                        GameActions.moveToBezier(playButton.getX() + 25, playButton.getY() + 11, 0.6f, Interpolation.pow2Out),
                        Actions.scaleTo(0.8f, 0.8f, 0.3f, Interpolation.pow3Out),
                        Actions.run(beginMatch)));
            } else {
                UIManager.getInstance().showDialog(UIManager.Dialog.REFILL_POWER);
            }

        }
    };

    public LevelBeginDialog() {
        // The nine-patch keeps 32-pixel borders unscaled, so the corners stay sharp when the
        // background is stretched to 480 by 550.
        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogBackground"), 32, 32, 32, 32));
        Image background = new Image(backgroundDrawable);
        background.setSize(480, 550);
        addActor(background);
        // The dialog takes the background's size, and every later position is derived from this
        // width and height.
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
        // A scaleX of -1 mirrors the decoration leftwards from its x, so placing it at width - 12
        // keeps it against the right border.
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

        closeButton = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogCloseButton"));
        closeButton.addListener(new CloseButtonClickListener());
        closeButton.setOrigin(closeButton.getWidth() / 2, closeButton.getHeight() / 2);
        // Centres the close button on a point 10 pixels in from the top-right corner, so half of
        // it sticks out past the edges.
        closeButton.setPosition(getWidth() - closeButton.getWidth() / 2 - 10, getHeight() - closeButton.getHeight() / 2 - 10);
        addActor(closeButton);

        Image levelIDBackground = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogLevelIDBackground"));
        // Centres the level badge horizontally and lets it poke 9 pixels above the top edge.
        levelIDBackground.setPosition(getWidth() / 2 - levelIDBackground.getWidth() / 2, getHeight() - levelIDBackground.getHeight() + 9);
        addActor(levelIDBackground);

        levelLabel = new Label("LEVEL ", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL_NO_SHADOW));
        // Spanning the full width with centre alignment keeps level texts of any length centred on
        // the badge.
        levelLabel.setPosition(0, levelIDBackground.getY() + levelIDBackground.getHeight() / 2 - 15);
        levelLabel.setWidth(getWidth());
        levelLabel.setAlignment(Align.center);
        levelLabel.setTouchable(Touchable.disabled);
        levelLabel.setColor(Color.valueOf("8d5414"));
        addActor(levelLabel);

        requirementsBackground = new Image(ResourcesManager.getInstance().getCachedUIRegion("requirementsBackground"));
        requirementsBackground.setPosition(getWidth() / 2 - requirementsBackground.getWidth() / 2, 300);
        addActor(requirementsBackground);

        stars = new Image[3];
        stars[0] = new Image(ResourcesManager.getInstance().getCachedUIRegion("starSmall"));
        stars[0].setScale(0.3f);
        stars[0].setOrigin(stars[0].getWidth() / 2, stars[0].getHeight() / 2);
        // Each star is placed by its centre: the origin is half its size, so subtracting it puts
        // the centre at (127, 151), (187, 147) and (247, 143) from the panel's corner. The 0.3
        // scale shrinks each star around that centre.
        stars[0].setPosition(requirementsBackground.getX() + 127 - stars[0].getOriginX(), requirementsBackground.getY() + 151 - stars[0].getOriginY());
        addActor(stars[0]);

        stars[1] = new Image(ResourcesManager.getInstance().getCachedUIRegion("starSmall"));
        stars[1].setScale(0.3f);
        stars[1].setOrigin(stars[1].getWidth() / 2, stars[1].getHeight() / 2);
        stars[1].setPosition(requirementsBackground.getX() + 187 - stars[1].getOriginX(), requirementsBackground.getY() + 147 - stars[1].getOriginY());
        addActor(stars[1]);

        stars[2] = new Image(ResourcesManager.getInstance().getCachedUIRegion("starSmall"));
        stars[2].setScale(0.3f);
        stars[2].setOrigin(stars[2].getWidth() / 2, stars[2].getHeight() / 2);
        stars[2].setPosition(requirementsBackground.getX() + 247 - stars[2].getOriginX(), requirementsBackground.getY() + 143 - stars[2].getOriginY());
        addActor(stars[2]);


        dialogRequirements = new Array<DialogRequirement>(GameManager.MAX_REQUIREMENTS);

        for (int i = 0; i < GameManager.MAX_REQUIREMENTS; i++) {
            DialogRequirement dialogRequirement = new DialogRequirement();
            dialogRequirement.setVisible(false);
            // Binding happens only here. Later shows rely on isRequirementEnabled on these same
            // objects rather than rebinding them.
            dialogRequirement.setRequirement(GameManager.getInstance().getRequirementById(i));
            dialogRequirements.add(dialogRequirement);
            addActor(dialogRequirement);
        }

        boosterBomb = new Booster();
        boosterBomb.addListener(new BoosterClickListener(BoosterClickListener.ListenPlace.LEVEL_BEGIN_DIALOG));
        boosterBomb.setPosition(30, 130);
        boosterBomb.setType(Booster.Type.BOMB);
        addActor(boosterBomb);

        boosterStorm = new Booster();
        boosterStorm.addListener(new BoosterClickListener(BoosterClickListener.ListenPlace.LEVEL_BEGIN_DIALOG));
        // Storm sits flush right and bomb flush left with 30-pixel margins, and mixer is centred,
        // all on the row at y = 130.
        boosterStorm.setPosition(getWidth() - 30 - boosterStorm.getWidth(), 130);
        boosterStorm.setType(Booster.Type.STORM);
        addActor(boosterStorm);

        boosterMixer = new Booster();
        boosterMixer.addListener(new BoosterClickListener(BoosterClickListener.ListenPlace.LEVEL_BEGIN_DIALOG));
        boosterMixer.setPosition(getWidth() / 2 - boosterMixer.getWidth() / 2, 130);
        boosterMixer.setType(Booster.Type.MIXER);
        addActor(boosterMixer);

        boostersLabel = new Label(TranslationManager.getInstance().getStringByKey("dialog_level_begin_boosters"), UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
        boostersLabel.setFontScale(0.85f);
        // Centres the title using half its width times the 0.85 font scale, and sets it on top of
        // the booster row.
        boostersLabel.setPosition(getWidth() / 2 - boostersLabel.getWidth() / 2 * boostersLabel.getFontScaleX(), boosterBomb.getY() + boosterBomb.getHeight());
        addActor(boostersLabel);

        playButton = new Group();
        Image playButtonBackground = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogReplayButton"));
        playButton.addActor(playButtonBackground);
        playButton.setSize(playButtonBackground.getWidth(), playButtonBackground.getHeight());
        Image playButtonPowerIcon = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogPlayButtonPowerPlace"));
        // The power slot and the text sit at fixed offsets inside the button group, so they move
        // and rotate with it.
        playButtonPowerIcon.setPosition(35, 22);
        playButton.addActor(playButtonPowerIcon);
        playLabel = new Label(TranslationManager.getInstance().getStringByKey("dialog_level_begin_play"), UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        playLabel.setPosition(140, 23);
        playButton.addActor(playLabel);
        playButton.setPosition(getWidth() / 2 - playButton.getWidth() / 2, 15);
        playButton.setOrigin(playButton.getWidth() / 2, playButton.getHeight() / 2);
        playButton.addListener(playButtonClickListener);
        // Every 5 s the button wiggles ±5 degrees three times around its centre and settles at 0.
        // One cycle lasts 5 + 1.0 = 6 s, and -1 repeats it forever.
        playButton.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.delay(5),
                Actions.rotateTo(-5, 0.1f, Interpolation.pow2Out),
                Actions.rotateTo(5, 0.2f, Interpolation.pow2Out),
                Actions.rotateTo(-5, 0.1f, Interpolation.pow2Out),
                Actions.rotateTo(5, 0.2f, Interpolation.pow2Out),
                Actions.rotateTo(-5, 0.1f, Interpolation.pow2Out),
                Actions.rotateTo(5, 0.2f, Interpolation.pow2Out),
                Actions.rotateTo(0, 0.1f)
        )));

        addActor(playButton);

        // Scaling and rotation of the whole dialog pivot on its bottom centre.
        setOrigin(getWidth() / 2, 0);
        setVisible(false);
        // Centres the dialog in the design resolution; it stays hidden until shown.
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2, CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);

        powerAnimationIcon = new Image(ResourcesManager.getInstance().getCachedUIRegion("power"));
        powerAnimationIcon.setOrigin(powerAnimationIcon.getWidth() / 2, powerAnimationIcon.getHeight() / 2);
        powerAnimationIcon.setVisible(false);
        addActor(powerAnimationIcon);

    }

    @Override
    public void onShow() {
        powerAnimationIcon.setVisible(false);
        // The translated format string receives the selected level's display name.
        levelLabel.setText(String.format(TranslationManager.getInstance().getStringByKey("dialog_level_begin_id"), MapScene.getInstance().getMap().getSelectedLevel().getLevelName()));
        // Button and title texts are re-read on every show, so a language change takes effect the
        // next time the dialog opens.
        playLabel.setText(TranslationManager.getInstance().getStringByKey("dialog_level_begin_play"));
        boostersLabel.setText(TranslationManager.getInstance().getStringByKey("dialog_level_begin_boosters"));
        int enabledRequirements = 0;
        int index = 0;

        // The first pass shows and resets enabled requirements, hides the rest, and counts the
        // enabled ones for the spacing below.
        for (index = 0; index < GameManager.MAX_REQUIREMENTS; index++) {
            if (dialogRequirements.get(index).isRequirementEnabled()) {
                dialogRequirements.get(index).setVisible(true);
                dialogRequirements.get(index).reset();
                enabledRequirements++;
            } else {
                dialogRequirements.get(index).setVisible(false);

            }
        }
        // Splits the panel width into count + 1 gaps, and each enabled requirement is centred at
        // (index + 1) gaps. For example, a width of 300 with indices 0 and 1 enabled gives a gap
        // of 100 and centres at 100 and 200. With none enabled the gap is the full width and
        // nothing is placed.
        float deltaPosition = requirementsBackground.getWidth() / (enabledRequirements + 1);
        for (index = 0; index < GameManager.MAX_REQUIREMENTS; index++) {
            if (dialogRequirements.get(index).isRequirementEnabled()) {
                dialogRequirements.get(index).setPosition((index + 1) * deltaPosition + requirementsBackground.getX() - dialogRequirements.get(index).getWidth() / 2, requirementsBackground.getY() + 25);
            }
        }

        for (int starIndex = 0; starIndex < stars.length; starIndex++) {
            // For example, a level with 2 stars shows stars[0] and stars[1] and hides stars[2].
            stars[starIndex].setVisible(starIndex < MapScene.getInstance().getMap().getSelectedLevel().getStars());
        }

        // Each booster refreshes its own display through updateState on every show.
        boosterBomb.updateState();
        boosterMixer.updateState();
        boosterStorm.updateState();
    }
}
