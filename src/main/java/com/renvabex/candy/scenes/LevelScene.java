/*
 * Runs a single level's play screen. It is built once as a lazily created singleton. The
 * constructor assembles the background, a top menu and the play field, followed by hidden booster
 * effect overlays, three draggable boosters and two pop-up labels. The top menu holds the level
 * label, a rotating progress needle, three stars, a limit counter and requirement slots. During
 * play, the limit counts down: time drops in act once per whole elapsed second, and moves drop
 * through decreaseLimitationPower. Each setCurrentScore call turns the needle and reveals stars.
 * onLevelComplete saves the score, decides win or loss from the requirements, and returns to the
 * map. setLimitations and setScores must run before the counters and star logic are used.
 */
package com.renvabex.candy.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.entities.Booster;
import com.renvabex.candy.entities.LevelRequirement;
import com.renvabex.candy.entities.effects.Particle;
import com.renvabex.candy.game.field.Field;
import com.renvabex.candy.listeners.BoosterDragListener;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.ScenesManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.TutorialsManager;
import com.renvabex.candy.managers.UIManager;

import java.util.ArrayList;

/**
 * Scene that owns every actor on the level screen; later addActor calls draw on top of earlier
 * ones.
 */
public class LevelScene extends BaseScene {

    /**
     * Which counter limits the level: remaining moves or remaining seconds.
     */
    public enum LimitationsType {
        MOVES, TIME
    }

    /**
     * Indexes into both the scores list and the array passed to setScores, one per star threshold.
     */
    public static final int SCORES_ONE_STAR = 0;
    public static final int SCORES_TWO_STARS = 1;
    public static final int SCORES_THREE_STARS = 2;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LevelScene instance;
    private final Image topMenuBackground;
    private final Label levelLabel;
    /**
     * On press the button grows to 1.2 with an elastic tween and shrinks back on release;
     * clearActions first stops a half-finished tween from fighting the new one. A completed click
     * plays the tap sound and opens the pause dialog.
     */
    private ClickListener pauseButtonClickListener = new ClickListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.getTarget().clearActions();
            event.getTarget().addAction(Actions.scaleTo(1.2f, 1.2f, 0.8f, Interpolation.elasticOut));
            return super.touchDown(event, x, y, pointer, button);
        }

        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            event.getTarget().clearActions();
            event.getTarget().addAction(Actions.scaleTo(1.0f, 1.0f, 0.8f, Interpolation.elasticOut));
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            AudioManager.getInstance().playSound("tap", 0);

            UIManager.getInstance().showDialog(UIManager.Dialog.PAUSE);
        }
    };
    private int currentScore;
    private Image topMenuProgressHover;
    private Image star00;
    private Group topMenu;
    private Image star01;
    private Image star02;
    private Label labelLimitationTitle;
    private Label labelLimitationCounter;
    private Group topMenuRequirements;
    private Image labelGreat;
    /**
     * Holds the fractional seconds between act calls; act moves only whole seconds out of it into
     * limitationsTime.
     */
    private float limitationTimer;
    private LimitationsType limitationType;
    /**
     * Remaining moves; decreaseLimitationPower lowers it without a floor, so it can drop below
     * zero.
     */
    private int limitationsMoves;
    /**
     * Remaining seconds; act and decreaseLimitationPower lower it.
     */
    private int limitationsTime;
    private Array<LevelRequirement> levelRequirements;
    /**
     * Star thresholds in ascending use order: one, two and three stars, indexed by the SCORES_
     * constants.
     */
    private ArrayList<Integer> scores;
    /**
     * The cross, storm and mixer overlays start hidden and are only reachable through their
     * getters.
     */
    private Image cross;
    private Group stormCross;
    private Group mixerCross;
    private Booster boosterBomb;
    private Booster boosterStorm;
    private Booster boosterMixer;
    private Field field;
    private Image labelYouRock;

    /**
     * Builds every actor exactly once, in drawing order, so the field covers the top menu and the
     * boosters and pop-up labels cover the field.
     */
    private LevelScene() {
        setTransform(false);

        Image background = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("levelBackground"));
        // The background is 20 units larger than the screen and offset by -10, leaving a 10-unit
        // margin on every side.
        background.setSize(CandyLand.DESIGN_WIDTH + 20, CandyLand.REAL_HEIGHT + 20);
        background.setPosition(-10f, -10f);

        addActor(background);

        topMenu = new Group();
        topMenu.setTransform(false);

        topMenuBackground = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("level/matchTopBackground"));
        topMenu.addActor(topMenuBackground);
        topMenu.setSize(topMenuBackground.getWidth(), topMenuBackground.getHeight());

        // Placeholder text; onShow replaces it with the selected level's name.
        levelLabel = new Label("LEVEL 000", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL_NO_SHADOW));
        levelLabel.setPosition(219, 30);
        levelLabel.setWidth(202);
        levelLabel.setFontScale(0.9f);
        levelLabel.setAlignment(Align.center);
        levelLabel.setColor(Color.valueOf("f95b70"));
        topMenu.addActor(levelLabel);

        topMenuProgressHover = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("level/matchTopProgressHover"));
        topMenuProgressHover.setPosition(60, 35);
        // The needle pivots about (0, 100) and starts at -60 degrees, which setCurrentScore uses
        // for a score of zero; its upper limit is +120.
        topMenuProgressHover.setOrigin(0, 100);
        topMenuProgressHover.setRotation(-60f);
        topMenu.addActor(topMenuProgressHover);

        Image topMenuProgress = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("level/matchTopProgress"));
        // Pinned to the top edge of the menu background.
        topMenuProgress.setPosition(0, topMenuBackground.getHeight() - topMenuProgress.getHeight());
        topMenu.addActor(topMenuProgress);

        star00 = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("level/star"));
        star00.setOrigin(star00.getWidth() / 2f, star00.getHeight() / 2f);
        // The three stars sit at rotations 0, 45 and 90. These equal the needle angles
        // setCurrentScore produces at exactly the one-, two- and three-star thresholds.
        star00.setPosition(48, 38);
        star00.setVisible(false);
        topMenu.addActor(star00);

        star01 = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("level/star"));
        star01.setOrigin(star01.getWidth() / 2f, star01.getHeight() / 2f);
        star01.setRotation(45f);
        star01.setPosition(110, 66);
        star01.setVisible(false);
        topMenu.addActor(star01);

        star02 = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("level/star"));
        star02.setOrigin(star02.getWidth() / 2f, star02.getHeight() / 2f);
        star02.setRotation(90f);
        star02.setPosition(132, 123);
        star02.setVisible(false);
        topMenu.addActor(star02);


        labelLimitationTitle = new Label("MOVES", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
        labelLimitationTitle.setFontScale(0.75f);
        labelLimitationTitle.setAlignment(Align.center);
        labelLimitationTitle.setWidth(100);
        labelLimitationTitle.setPosition(13, 123);
        topMenu.addActor(labelLimitationTitle);

        // Placeholder; updateLabels and act write the real counter.
        labelLimitationCounter = new Label("00", UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        labelLimitationCounter.setFontScale(1);
        labelLimitationCounter.setWidth(120);
        labelLimitationCounter.setAlignment(Align.center);
        labelLimitationCounter.setPosition(5, 70);
        topMenu.addActor(labelLimitationCounter);

        topMenuRequirements = new Group();
        topMenuRequirements.setPosition(145, 80);
        topMenuRequirements.setTransform(false);
        topMenu.addActor(topMenuRequirements);

        // One slot per possible requirement, each bound to the GameManager requirement with the
        // same id; onShow later decides which slots appear.
        levelRequirements = new Array<>(GameManager.MAX_REQUIREMENTS);

        int i;

        for (i = 0; i < GameManager.MAX_REQUIREMENTS; i++) {
            LevelRequirement levelRequirement = new LevelRequirement();
            levelRequirement.setVisible(false);
            levelRequirement.setRequirement(GameManager.getInstance().getRequirementById(i));
            topMenuRequirements.addActor(levelRequirement);

            levelRequirements.add(levelRequirement);
        }

        Image pauseButton = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/menuButton"));
        // Sits 7 units from the menu's right edge and 2 units from its top.
        pauseButton.setPosition(topMenu.getWidth() - pauseButton.getWidth() - 7, topMenu.getHeight() - pauseButton.getHeight() - 2);
        pauseButton.addListener(pauseButtonClickListener);
        pauseButton.setOrigin(pauseButton.getWidth() / 2f, pauseButton.getHeight() / 2f);
        topMenu.addActor(pauseButton);

        // Keeps the menu flush with the top of the real screen height.
        topMenu.setPosition(0, CandyLand.REAL_HEIGHT - topMenuBackground.getHeight());
        addActor(topMenu);

        // getField creates the field on demand, so it exists from this point on.
        getField().setPosition(25, 70);
        addActor(getField());

        // The scene starts fully transparent and hidden; act skips the children's actions until it
        // becomes visible.
        setColor(1, 1, 1, 0);
        setVisible(false);

        // Empty until setScores fills it; setCurrentScore checks the size before using it.
        scores = new ArrayList<>(3);

        //level/cross
        cross = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/cross"));
        cross.setOrigin(cross.getWidth() / 2f, cross.getHeight() / 2f);

        // Loops forever (repeat -1) through one 2.4-second cycle: swing to 60, swing to -120,
        // return to 0, then a scale pulse down to 0.8 and back.
        cross.addAction(Actions.repeat(-1,
                Actions.sequence(
                        Actions.rotateTo(60f, 0.3f, Interpolation.pow2Out),
                        Actions.rotateTo(-120f, 0.9f, Interpolation.pow2Out),
                        Actions.rotateTo(0f, 0.6f, Interpolation.pow2Out),
                        Actions.scaleTo(0.8f, 0.8f, 0.3f, Interpolation.pow2Out),
                        Actions.scaleTo(1f, 1f, 0.3f, Interpolation.pow2Out)
                )
        ));

        cross.setVisible(false);
        addActor(cross);

        //level/storm
        stormCross = new Group();
        // First storm ring of 14 parts, with i running from 6 to 19. Each part's origin lies i*3
        // below it and its position lies i*3 above the group origin, so every part orbits the
        // group origin at radius i*3. For i = 6 the radius is 18; for i = 19 it is 57.
        for (i = 6; i < 20; i++) {
            Image stormCrossPart = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/stormPart"));
            stormCrossPart.setOrigin(stormCrossPart.getWidth() / 2f, -i * 3);
            stormCrossPart.setScale(i / 10f, i / 7f);
            stormCrossPart.setRotation(i * 18);
            stormCrossPart.setPosition(-stormCrossPart.getWidth() / 2f, i * 3);

            // One full turn takes i/2 seconds, so outer parts spin more slowly: 3 seconds at i = 6
            // and 9.5 seconds at i = 19.
            stormCrossPart.addAction(Actions.repeat(-1, Actions.rotateBy(-360, i / 2f)));

            stormCross.addActor(stormCrossPart);
        }

        // Second ring, built the same way but with a tighter radius of i*2 and start angles
        // shifted by 60 degrees, so its parts sit between those of the first ring.
        for (i = 6; i < 20; i++) {
            Image stormCrossPart = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/stormPart"));
            stormCrossPart.setOrigin(stormCrossPart.getWidth() / 2f, -i * 2f);
            stormCrossPart.setScale(i / 10f, i / 7f);
            stormCrossPart.setRotation(i * 18 + 60);
            stormCrossPart.setPosition(-stormCrossPart.getWidth() / 2f, i * 2f);

            stormCrossPart.addAction(Actions.repeat(-1, Actions.rotateBy(-360, i / 2f)));

            stormCross.addActor(stormCrossPart);
        }

        stormCross.setVisible(false);
        addActor(stormCross);

        mixerCross = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // enlarged additive pass as a glow, then the normal pass on top
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                // The group scales about origin (0, 0), set below, so the glow pass grows out from
                // the blades' shared pivot.
                setScale(1.3f);
                super.draw(batch, parentAlpha);

                // Restores the standard alpha blend so the second pass and every actor drawn after
                // this group blend normally.
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                setScale(1f);
                super.draw(batch, parentAlpha);
            }
        };
        mixerCross.setOrigin(0, 0);
        // Three blades, set at 0, 120 and 240 degrees. Each has its origin at (99, 0) and is
        // positioned at -99, so all of them pivot on the group origin and spin one full turn per
        // second.
        Image mixerCrossPart = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/mixerPart"));
        mixerCrossPart.setOrigin(99, 0);
        mixerCrossPart.setPosition(-99, 0);
        mixerCrossPart.addAction(Actions.repeat(-1, Actions.rotateBy(-360, 1)));
        mixerCross.addActor(mixerCrossPart);

        Image mixerCrossPart2 = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/mixerPart"));
        mixerCrossPart2.setOrigin(99, 0);
        mixerCrossPart2.setPosition(-99, 0);
        mixerCrossPart2.setRotation(120);
        mixerCrossPart2.addAction(Actions.repeat(-1, Actions.rotateBy(-360, 1)));
        mixerCross.addActor(mixerCrossPart2);

        Image mixerCrossPart3 = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/mixerPart"));
        mixerCrossPart3.setOrigin(99, 0);
        mixerCrossPart3.setPosition(-99, 0);
        mixerCrossPart3.setRotation(240);
        mixerCrossPart3.addAction(Actions.repeat(-1, Actions.rotateBy(-360, 1)));
        mixerCross.addActor(mixerCrossPart3);
        mixerCross.setVisible(false);

        addActor(mixerCross);

        Image boostersTable = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/boostersTable"));
        boostersTable.setPosition(0, 0);
        addActor(boostersTable);

        boosterBomb = new Booster();
        // The bomb sits 150 units left of centre, the storm 150 units right, and the mixer in the
        // centre, all 20 units above the bottom.
        boosterBomb.setPosition(CandyLand.DESIGN_WIDTH / 2 - boosterBomb.getWidth() / 2 - 150, 20);
        boosterBomb.addListener(new BoosterDragListener());
        boosterBomb.setType(Booster.Type.BOMB);
        addActor(boosterBomb);

        boosterStorm = new Booster();
        boosterStorm.setPosition(CandyLand.DESIGN_WIDTH / 2 - boosterStorm.getWidth() / 2 + 150, 20);
        boosterStorm.addListener(new BoosterDragListener());
        boosterStorm.setType(Booster.Type.STORM);
        addActor(boosterStorm);

        boosterMixer = new Booster();
        boosterMixer.setPosition(CandyLand.DESIGN_WIDTH / 2 - boosterStorm.getWidth() / 2, 20);
        boosterMixer.addListener(new BoosterDragListener());
        boosterMixer.setType(Booster.Type.MIXER);
        addActor(boosterMixer);

        labelYouRock = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/labelYouRock"));
        labelYouRock.setVisible(false);
        labelYouRock.setOrigin(labelYouRock.getWidth() / 2f, labelYouRock.getHeight() / 2f);
        addActor(labelYouRock);

        labelGreat = new Image(ResourcesManager.getInstance().getCachedUIRegion("level/labelGreat"));
        labelGreat.setVisible(false);
        labelGreat.setOrigin(labelGreat.getWidth() / 2f, labelGreat.getHeight() / 2f);
        addActor(labelGreat);
    }

    /**
     * The first call runs the constructor, which builds and loads every actor of the scene.
     */
    public static LevelScene getInstance() {
        if (instance == null) {
            instance = new LevelScene();
        }
        return instance;
    }

    public Image getCross() {
        return cross;
    }

    public Group getMixerCross() {
        return mixerCross;
    }

    public Group getStormCross() {
        return stormCross;
    }

    @Override
    public void onShow() {
        int enabledRequirements = 0,
                i;
        for (i = 0; i < GameManager.MAX_REQUIREMENTS; i++) {
            if (levelRequirements.get(i).isRequirementEnabled()) {
                levelRequirements.get(i).setVisible(true);
                levelRequirements.get(i).reset();
                enabledRequirements++;
            } else {
                levelRequirements.get(i).setVisible(false);
            }
        }

        // The spacing divides 351 into enabledRequirements + 1 steps. With two enabled slots the
        // step is 117. Slots 0 and 1 land at 117 and 234, because the position uses the slot index
        // rather than the count of enabled slots.
        float requirementDeltaX = 351f / (enabledRequirements + 1);

        for (i = 0; i < GameManager.MAX_REQUIREMENTS; i++) {
            if (levelRequirements.get(i).isRequirementEnabled()) {
                levelRequirements.get(i).setPosition((i + 1) * requirementDeltaX, 6);
            }
        }

        // Boosters refresh their state each time the level is shown.
        getBoosterBomb().updateState();
        getBoosterMixer().updateState();
        getBoosterStorm().updateState();

        // The translated pattern receives the selected level's name through String.format.
        levelLabel.setText(String.format(TranslationManager.getInstance().getStringByKey("level_id"), MapScene.getInstance().getMap().getSelectedLevel().getLevelName()));
    }

    @Override
    public void onShowComplete() {
        AudioManager.getInstance().playMusic("game");
        TutorialsManager.getInstance().onLevelShown(MapScene.getInstance().getMap().getSelectedLevel().getLevelID());
    }

    public LimitationsType getLimitationType() {
        return limitationType;
    }

    /**
     * Moves take priority: time becomes the limit only when the move limit is zero or less. If
     * both are zero or less, limitationType keeps its previous value. updateLabels switches on
     * that type, so it must not be null here.
     */
    public void setLimitations(int targetMovesLimitations, int targetTimeLimitations) {
        limitationsMoves = targetMovesLimitations;
        limitationsTime = targetTimeLimitations;

        if (limitationsMoves > 0) {
            limitationType = LimitationsType.MOVES;
            labelLimitationTitle.setText(TranslationManager.getInstance().getStringByKey("level_limits_moves"));
        } else if (limitationsTime > 0) {
            limitationType = LimitationsType.TIME;
            labelLimitationTitle.setText(TranslationManager.getInstance().getStringByKey("level_limits_time"));
        }
        updateLabels();
    }

    /**
     * Copies indices 0 to 2 of the array into the list by their SCORES_ positions. The array must
     * hold at least three entries.
     */
    public void setScores(int targetScores[]) {
        scores.add(SCORES_ONE_STAR, targetScores[SCORES_ONE_STAR]);
        scores.add(SCORES_TWO_STARS, targetScores[SCORES_TWO_STARS]);
        scores.add(SCORES_THREE_STARS, targetScores[SCORES_THREE_STARS]);
    }

    /**
     * Writes the counter for the active limit type. Switching on a null type throws a
     * NullPointerException, so setLimitations must come first.
     */
    public void updateLabels() {
        switch (limitationType) {
            case TIME:
                labelLimitationCounter.setText(String.format("%s", limitationsTime));
                break;

            case MOVES:
                labelLimitationCounter.setText(String.format("%s", limitationsMoves));
                break;
        }
    }

    @Override
    public void act(float delta) {
        if (isVisible()) {
            super.act(delta);
        }

        if (isActive() && limitationType != null && !getField().locked()) {
            switch (limitationType) {
                case TIME:
                    // Time stops counting once every enabled requirement is met.
                    if (!isRequirementsSatisfied()) {
                        limitationTimer += delta;

                        // For example, with frames of 0.4 seconds the timer reads 0.4, 0.8 and
                        // then 1.2. At 1.2 one second is taken, leaving 0.2, and limitationsTime
                        // drops by 1. A single 2.5-second frame takes 2 seconds at once.
                        if ((int) limitationTimer > 0) {
                            int timeDelta = (int) limitationTimer;
                            limitationTimer -= timeDelta;

                            limitationsTime -= timeDelta;

                            if (limitationsTime <= 0) {
                                // onLimitationExhausted deactivates the scene, so this branch and
                                // the whole countdown stop after the first time the limit runs
                                // out.
                                onLimitationExhausted();
                            }

                            labelLimitationCounter.setText(String.format("%s", limitationsTime));
                            // The heart sound plays once for each tick that removes whole seconds.
                            AudioManager.getInstance().playSound("heart", 0);
                        }
                    }
                    break;

                case MOVES:
                    // Moves are lowered elsewhere; this only keeps the counter in step every
                    // frame.
                    labelLimitationCounter.setText(String.format("%s", limitationsMoves));
                    break;
            }
        }
    }

    /**
     * The isActive guard makes the extra-moves dialog open only once; deactivating the scene also
     * freezes the time countdown in act.
     */
    public void onLimitationExhausted() {
        if (isActive()) {
            setActive(false);
            UIManager.getInstance().showDialog(UIManager.Dialog.EXTRA_MOVES);
        }
    }

    /**
     * Returns the remaining moves or seconds for the current type; limitationType must already be
     * set.
     */
    public int getLimitationPower() {
        int result = 0;

        switch (limitationType) {
            case TIME:
                result = limitationsTime;
                break;

            case MOVES:
                result = limitationsMoves;
                break;
        }

        return result;
    }

    /**
     * With a time limit, only a match costs a second, and the value is clamped at 0. With a move
     * limit, every call costs one move, match or not, and the value is not clamped. Either way the
     * counter label is refreshed afterwards.
     */
    public void decreaseLimitationPower(boolean match) {

        switch (limitationType) {
            case TIME:
                if (match) {
                    limitationsTime--;
                    if (limitationsTime < 1) {
                        limitationsTime = 0;
                    }
                }

                break;

            case MOVES:
                limitationsMoves--;
                break;
        }

        updateLabels();
    }

    /**
     * The level's top score is updated on both win and loss. On a win, the stars are stored and
     * the next level, if any, is opened. On a loss, the loss count is raised. Both paths switch to
     * the map and pass a callback that shows the matching dialog and reports analytics.
     */
    public void onLevelComplete() {
        PreferencesManager.getInstance().updateLevelTopScore(MapScene.getInstance().getMap().getSelectedLevel().getLevelID(), getCurrentScore());

        if (isRequirementsSatisfied()) {
            MapScene.getInstance().getMap().getSelectedLevel().setStars(getStarsCount());
            if (MapScene.getInstance().getMap().getSelectedLevel().getNextLevel() != null) {
                MapScene.getInstance().getMap().getSelectedLevel().getNextLevel().openLevel();
            }

            ScenesManager.getInstance().switchScene(ScenesManager.Scene.MAP, new Runnable() {
                @Override
                public void run() {
                    UIManager.getInstance().showDialog(UIManager.Dialog.LEVEL_WIN);
                    GameManager.getInstance().getGame().getLauncher().analyticsRegisterLevelComplete(MapScene.getInstance().getMap().getSelectedLevel().getLevelID());
                }
            });
        } else {
            PreferencesManager.getInstance().increaseLevelLosses(MapScene.getInstance().getMap().getSelectedLevel().getLevelID());

            ScenesManager.getInstance().switchScene(ScenesManager.Scene.MAP, new Runnable() {
                @Override
                public void run() {
                    UIManager.getInstance().showDialog(UIManager.Dialog.LEVEL_LOSE);
                    GameManager.getInstance().getGame().getLauncher().analyticsRegisterLevelFail(MapScene.getInstance().getMap().getSelectedLevel().getLevelID());
                }
            });
        }
    }

    /**
     * True once the active limit is zero or below; negative moves count as exhausted too.
     */
    public boolean isLimitationExhausted() {
        boolean result = false;

        switch (limitationType) {
            case TIME:
                result = limitationsTime <= 0;
                break;

            case MOVES:
                result = limitationsMoves <= 0;
                break;
        }

        return result;
    }

    /**
     * Checks only enabled requirements, so a level with none enabled counts as satisfied.
     */
    public boolean isRequirementsSatisfied() {
        boolean result = true;

        for (LevelRequirement levelRequirement : levelRequirements) {
            if (levelRequirement.getRequirement().isEnabled() && !levelRequirement.getRequirement().isSatisfied()) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * With thresholds 100, 200 and 300, a score of 250 gives 2 stars and a score of 50 gives 0. A
     * score equal to a threshold earns that star.
     */
    public int getStarsCount() {
        return (getCurrentScore() >= scores.get(SCORES_THREE_STARS) ? 3 : (getCurrentScore() >= scores.get(SCORES_TWO_STARS) ? 2 : getCurrentScore() >= scores.get(SCORES_ONE_STAR) ? 1 : 0));
    }

    public int getCurrentScore() {
        return currentScore;
    }

    /**
     * Turns the needle across four score bands. From 0 to the one-star score it moves from -60 to
     * 0. It then moves to 45 at the two-star score and to 90 at the three-star score, continuing
     * on past that up to a cap of 120. With an empty scores list the needle stays at -60.
     */
    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;

        float progressRotation = -60f;

        if (scores.size() > 0) {
            // Each case reveals only its own star; stars shown by lower cases stay visible, and
            // only the zero-star case hides them all. A jump from zero straight to three stars
            // therefore animates star02 alone.
            switch (getStarsCount()) {
                case 0:
                    if (star00.isVisible()) {
                        star00.setVisible(false);
                    }

                    if (star01.isVisible()) {
                        star01.setVisible(false);
                    }

                    if (star02.isVisible()) {
                        star02.setVisible(false);
                    }

                    // With a one-star threshold of 100 and a score of 50: (1 - 50/100) * -60 =
                    // -30.
                    progressRotation = (1f - ((float) currentScore / (float) scores.get(SCORES_ONE_STAR))) * -60f;
                    break;

                case 1:
                    if (!star00.isVisible()) {
                        star00.setVisible(true);
                        star00.setColor(1, 1, 1, 0);
                        star00.setScale(10f);
                        star00.addAction(
                                Actions.parallel(
                                        Actions.scaleTo(1, 1, 0.6f),
                                        Actions.fadeIn(0.4f)
                                )
                        );

                        Particle starsEffect = new Particle("particles/stars.p");
                        starsEffect.setColorize(false);
                        // The star's centre is converted to scene coordinates by adding the top
                        // menu's offset, because the star's position is relative to that
                        // untransformed group.
                        starsEffect.setPosition(star00.getX() + topMenu.getX() + star00.getOriginX(), star00.getY() + topMenu.getY() + star00.getOriginY());
                        addActor(starsEffect);

                        AudioManager.getInstance().playSound("star", 0);
                    }
                    // With thresholds of 100 and 200 and a score of 150: (1 - 50/100) * 45 = 22.5.
                    progressRotation = (1f - ((float) (scores.get(SCORES_TWO_STARS) - currentScore) / (float) (scores.get(SCORES_TWO_STARS) - scores.get(SCORES_ONE_STAR)))) * +45f;
                    break;

                case 2:
                    if (!star01.isVisible()) {
                        star01.setVisible(true);
                        star01.setColor(1, 1, 1, 0);
                        star01.setScale(10f);
                        star01.addAction(
                                Actions.parallel(
                                        Actions.scaleTo(1, 1, 0.6f),
                                        Actions.fadeIn(0.4f)
                                )
                        );

                        Particle starsEffect = new Particle("particles/stars.p");
                        starsEffect.setColorize(false);
                        starsEffect.setPosition(star01.getX() + topMenu.getX() + star01.getOriginX(), star01.getY() + topMenu.getY() + star01.getOriginY());
                        addActor(starsEffect);

                        AudioManager.getInstance().playSound("star", 0);
                    }
                    progressRotation = 45f + (1f - ((float) (scores.get(SCORES_THREE_STARS) - currentScore) / (float) (scores.get(SCORES_THREE_STARS) - scores.get(SCORES_TWO_STARS)))) * +45f;
                    break;

                case 3:
                    if (!star02.isVisible()) {
                        star02.setVisible(true);
                        star02.setColor(1, 1, 1, 0);
                        star02.setScale(10f);
                        star02.addAction(
                                Actions.parallel(
                                        Actions.scaleTo(1, 1, 0.6f),
                                        Actions.fadeIn(0.4f)
                                )
                        );

                        Particle starsEffect = new Particle("particles/stars.p");
                        starsEffect.setColorize(false);
                        starsEffect.setPosition(star02.getX() + topMenu.getX() + star02.getOriginX(), star02.getY() + topMenu.getY() + star02.getOriginY());
                        addActor(starsEffect);

                        AudioManager.getInstance().playSound("star", 0);
                    }
                    // At a score equal to the three-star threshold the fraction is 1, giving 90.
                    // With thresholds of 200 and 300, a score of 400 gives 135, which is clamped
                    // to 120. The cap is reached at about 366.7, two thirds of the band above the
                    // three-star score.
                    progressRotation = 90f + (1f - ((float) (scores.get(SCORES_THREE_STARS) * 2 - scores.get(SCORES_TWO_STARS) - currentScore) / (float) (scores.get(SCORES_THREE_STARS) - scores.get(SCORES_TWO_STARS)))) * +45f;
                    break;
            }
        }

        if (progressRotation > +120f) {
            progressRotation = +120f;
        }

        // clearActions makes each update restart the 0.5-second turn from the needle's current
        // angle instead of stacking rotations.
        topMenuProgressHover.clearActions();
        topMenuProgressHover.addAction(Actions.rotateTo(progressRotation, 0.5f));
    }

    /**
     * Resetting the score to 0 also hides the stars and returns the needle to -60 before the field
     * resets.
     */
    public void reset() {
        setCurrentScore(0);
        getField().reset();
    }

    /**
     * Created on the first call; the constructor makes that call, so later callers always share
     * this one field.
     */
    public Field getField() {
        if (field == null) {
            field = new Field();
        }
        return field;
    }

    /**
     * The label starts transparent at scale 4, becomes opaque, and settles to 1.3 with an elastic
     * bounce. It then rises 100 units over 1.5 seconds while fading during the last 0.2 seconds (a
     * 1.3-second delay plus a 0.2-second fade) and hides itself at the end.
     */
    public void showLabelYouRock() {
        labelYouRock.setVisible(true);
        labelYouRock.setPosition(CandyLand.DESIGN_WIDTH / 2 - labelYouRock.getWidth() / 2f, 200);
        labelYouRock.setScale(4f);
        labelYouRock.setColor(1, 1, 1, 0);

        labelYouRock.addAction(
                Actions.sequence(
                        Actions.fadeIn(0),
                        Actions.scaleTo(1.3f, 1.3f, 0.25f, Interpolation.elasticOut),
                        Actions.parallel(
                                Actions.moveBy(0, 100, 1.5f, Interpolation.pow2In),
                                Actions.sequence(
                                        Actions.delay(1.3f),
                                        Actions.fadeOut(0.2f)
                                )
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                labelYouRock.setVisible(false);
                            }
                        })
                )
        );
    }

    /**
     * Works like showLabelYouRock but faster and 250 units higher. The label starts at one random
     * tilt within ±20 degrees and turns to another while shrinking. It then rises for 0.4 seconds,
     * fading over the last 0.2, before it hides.
     */
    public void showLabelGreat() {
        labelGreat.setVisible(true);
        labelGreat.setPosition(CandyLand.DESIGN_WIDTH / 2 - labelGreat.getWidth() / 2f, 450);
        labelGreat.setScale(4f);
        labelGreat.setColor(1, 1, 1, 0);
        labelGreat.setRotation(MathUtils.random(-20f, 20f));

        labelGreat.addAction(
                Actions.sequence(
                        Actions.fadeIn(0),
                        Actions.parallel(
                                Actions.rotateTo(MathUtils.random(-20f, 20f), 0.25f),
                                Actions.scaleTo(1.3f, 1.3f, 0.25f, Interpolation.elasticOut)
                        ),
                        Actions.parallel(
                                Actions.moveBy(0, 100, 0.4f, Interpolation.pow2In),
                                Actions.sequence(
                                        Actions.delay(0.2f),
                                        Actions.fadeOut(0.2f)
                                )
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                labelGreat.setVisible(false);
                            }
                        })
                )
        );
    }

    public Booster getBoosterBomb() {
        return boosterBomb;
    }

    public Booster getBoosterStorm() {
        return boosterStorm;
    }

    public Booster getBoosterMixer() {
        return boosterMixer;
    }
}
