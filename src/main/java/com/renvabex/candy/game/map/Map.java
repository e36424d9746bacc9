/*
 * Builds the scrollable level map from map.json by stacking background parts vertically to get the
 * map height, then adding level buttons with name labels, decoration sprites, chests, particles
 * and cloud cover for stages still locked, all inside one ScrollPane that starts scrolled to the
 * user mark. Levels are chained through setNextLevel in file order, so goToNextLevel can walk
 * them. selectLevel animates the mark to a level, and a shared runnable then loads that level and
 * opens a dialog. onClearSky runs a timed sequence of scroll, cloud removal and scroll back, with
 * touch disabled until it ends.
 */
package com.renvabex.candy.game.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.entities.Stage;
import com.renvabex.candy.entities.effects.Particle;
import com.renvabex.candy.listeners.LevelClickListener;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.TutorialsManager;
import com.renvabex.candy.managers.UIManager;
import com.renvabex.candy.scenes.MapScene;

import java.util.ArrayList;

public class Map extends Group {

    private ArrayList<Level> levels;
    private ArrayList<Stage> stages;
    private final Image userMark;
    private final ScrollPane scrollPane;
    private float markMoveTime;
    private Level selectedLevel;
    private Vector2 markDistance;
    private Group scrollPaneContent;
    /**
     * Runs when the mark's move action in selectLevel finishes, and re-enables touch. It reads the
     * selected level through the MapScene singleton's map, so it expects this Map to be the one
     * MapScene holds. When the level's ID equals the stored rate level, the rate dialog is shown
     * in place of the level-begin dialog.
     */
    private Runnable showLevelBeginDialogRunnable = new Runnable() {
        @Override
        public void run() {
            setTouchable(Touchable.enabled);
            GameManager.getInstance().loadLevel(MapScene.getInstance().getMap().getSelectedLevel().getFileName());

            if (getSelectedLevel().getLevelID() == PreferencesManager.getInstance().getRateLevel()) {
                UIManager.getInstance().showDialog(UIManager.Dialog.RATE);
            } else {
                UIManager.getInstance().showDialog(UIManager.Dialog.LEVEL_BEGIN);
            }
        }
    };

    public Map() {
        LevelClickListener levelClickListener = new LevelClickListener();

        scrollPaneContent = new Group();
        markDistance = new Vector2();

        JsonValue map = CandyLand.jsonReader.parse(Gdx.files.internal("map.json"));

        for (String part : map.get("parts").asStringArray()) {
            final Image background = new Image(ResourcesManager.getInstance().get(part, Texture.class));
            background.setTouchable(Touchable.disabled);
            // Each part is placed at the height reached so far, so parts stack from the bottom up:
            // parts 1000 and 800 tall land at y=0 and y=1000, giving a height of 1800.
            background.setY(getHeight());

            setHeight(getHeight() + background.getHeight());

            scrollPaneContent.addActor(background);
        }

        // Width is fixed to the design width whatever the part textures measure.
        setWidth(CandyLand.DESIGN_WIDTH);

        // ScrollPane measures a plain Group by its width and height, so this size sets the
        // scrollable extent.
        scrollPaneContent.setSize(getWidth(), getHeight());

        // Starts as the first level and is then replaced by every OPENED level, so it ends on the
        // last opened level in file order, or on the first level if none is opened.
        Level userMarkLevel = null;
        Level previousLevel = null;

        Group labels = new Group();
        labels.setTransform(false);
        levels = new ArrayList<>();
        // File order sets both the next-level chain and each level's index in the levels list.
        for (JsonValue levelValue : map.get("levels")) {
            Level level = new Level(levelValue.getInt("id"), levelValue.getString("fileName"));

            // Stage fields are optional, and stageID is read only when stageRequired is present.
            if (levelValue.has("stageRequired")) {
                level.setStageRequired(levelValue.getBoolean("stageRequired"));
                level.setStageID(levelValue.getInt("stageID"));
            }

            level.addListener(levelClickListener);

            level.setPosition(levelValue.getFloat("x"), levelValue.getFloat("y"));

            level.loadFromPreferences();

            if (userMarkLevel == null) {
                userMarkLevel = level;
            }
            if (level.getState().equals(Level.State.OPENED)) {
                userMarkLevel = level;
            }

            scrollPaneContent.addActor(level);

            if (previousLevel != null) {
                previousLevel.setNextLevel(level);
            }

            previousLevel = level;

            Label label = new Label(level.getLevelName(), UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
            label.setFontScale(0.7f);
            label.setTouchable(Touchable.disabled);
            label.setSize(level.getWidth(), 50);
            label.setAlignment(Align.center);
            // The label matches the level's width, is 50 tall and sits 12 units above the level's
            // bottom edge.
            label.setPosition(level.getX(), level.getY() + 12);

            labels.addActor(label);
            levels.add(level);
        }
        labels.setSize(CandyLand.DESIGN_WIDTH, getHeight());
        labels.setTouchable(Touchable.disabled);

        // Added after all levels, so the labels draw over them.
        scrollPaneContent.addActor(labels);

        for (JsonValue drawableValue : map.get("drawables")) {
            final MapSprite drawable = new MapSprite(ResourcesManager.getInstance().getCachedUIRegion(drawableValue.getString("path")));
            drawable.setPosition(drawableValue.getFloat("x"), drawableValue.getFloat("y"));
            // Centering the X origin makes the scaleX of -1 below mirror the sprite in place
            // rather than about its left edge.
            drawable.setOriginX(drawable.getWidth() / 2);

            if (drawableValue.getBoolean("flipped")) {
                drawable.setScaleX(-1);
            }

            scrollPaneContent.addActor(drawable);
        }

        for (JsonValue chestValue : map.get("chests")) {
            final Chest chest = new Chest(chestValue.getInt("id"), chestValue.getInt("stageID"));
            chest.setPosition(chestValue.getFloat("x"), chestValue.getFloat("y"));

            scrollPaneContent.addActor(chest);
        }

        JsonValue particles = map.get("particles");
        for (int i = 0; i < particles.size; i++) {

            JsonValue particleValue = particles.get(i);

            Particle particle = new Particle(String.format("particles/%s", particleValue.getString("path")), particleValue.getFloat("width"), particleValue.getFloat("height"));
            particle.setPosition(particleValue.getFloat("x"), particleValue.getFloat("y"));

            scrollPaneContent.addActor(particle);
        }

        stages = new ArrayList<>();

        for (JsonValue stageValue : map.get("stages")) {

            int id = stageValue.getInt("id");
            int requiredLevel = stageValue.getInt("required_level");
            float[] range = stageValue.get("range").asFloatArray();

            Stage stage = new Stage(id, requiredLevel, range);

            // Clouds are built only while the stage's required level is stored as CLOSED. Rows
            // start at range[0] and step by 80 while below range[1], with 4 clouds per row; even
            // rows shift half a cloud width left and odd rows a full width, so rows stagger, and
            // each cloud is jittered by up to 40 units on each axis. For a range of [1000, 1200],
            // rows fall at 1000, 1080 and 1160, giving 12 clouds.
            if (PreferencesManager.getInstance().getLevelState(requiredLevel).equals(Level.State.CLOSED)) {
                int column;
                int row = 0;

                for (float y = range[0]; y < range[1]; y += 80) {
                    for (column = 0; column < 4; column++) {

                        final Image cloud = new Image(ResourcesManager.getInstance().getCachedUIRegion("cloud"));
                        cloud.setTouchable(Touchable.disabled);

                        if (row % 2 == 0) {
                            cloud.setPosition(column * cloud.getWidth() - cloud.getWidth() / 2 + MathUtils.random(-40f, 40f), y + MathUtils.random(-40f, 40f));
                        } else {
                            cloud.setPosition(column * cloud.getWidth() - cloud.getWidth() + MathUtils.random(-40f, 40f), y + MathUtils.random(-40f, 40f));
                        }

                        scrollPaneContent.addActor(cloud);

                        // Registering the cloud with its stage lets the stage later clear its own
                        // clouds and report whether they are visible.
                        stage.registerCloud(cloud);
                    }

                    row++;
                }
            }

            stages.add(stage);
        }

        userMark = new Image(ResourcesManager.getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("userMark"));
        userMark.setOrigin(36f, 10f);
        // Places the mark so its origin point (36,10) lands 10 units above the level's center;
        // setSize afterwards does not move that origin.
        userMark.setPosition(userMarkLevel.getX() + userMarkLevel.getWidth() / 2 - userMark.getOriginX(), userMarkLevel.getY() + userMarkLevel.getHeight() / 2 + 10 - userMark.getOriginY());
        userMark.setSize(100, 100);
        userMark.setTouchable(Touchable.disabled);

        scrollPaneContent.addActor(userMark);

        scrollPane = new ScrollPane(scrollPaneContent);
        scrollPane.setOverscroll(false, false);
        scrollPane.setSize(CandyLand.DESIGN_WIDTH, CandyLand.REAL_HEIGHT);
        scrollPane.setVelocityY(10000);
        // layout() comes first so the pane knows the content size before scrollTo centers the mark
        // in both axes.
        scrollPane.layout();
        scrollPane.scrollTo(userMark.getX(), userMark.getY(), 10, 10, true, true);

        addActor(scrollPane);
    }

    public void onClearSky(final int stageID) {
        // Runs only while the stage's clouds are still visible. The sequence scrolls to the stage,
        // waits 1 second, clears the sky, waits Stage.TIME_TO_CLEAR_SKY, then scrolls back to the
        // mark, re-enables touch and notifies the tutorials.
        if (getStageByID(stageID).isCloudsVisible()) {
            setTouchable(Touchable.disabled);

            addAction(Actions.sequence(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            scrollPane.scrollTo(0, getStageByID(stageID).getScrollPosition(), CandyLand.DESIGN_WIDTH, CandyLand.DESIGN_HEIGHT, true, true);
                        }
                    }), Actions.delay(1.0f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            getStageByID(stageID).clearSky();
                        }
                    }), Actions.delay(Stage.TIME_TO_CLEAR_SKY), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            scrollToUserMark();
                            setTouchable(Touchable.enabled);

                            TutorialsManager.getInstance().onMapClearSky(stageID);
                        }
                    }))
            );
        }
    }

    public void selectLevel(Level level) {
        MapScene.getInstance().setActive(false);

        // Compares the level's center with the mark's origin point. When the mark already sits on
        // this level, the distance is exactly 10 (the mark is placed 10 units above the center),
        // which is not over 10, so the move takes 0 seconds and the dialog follows at once. Any
        // other level gives a 1-second move.
        if (markDistance.set(level.getX() + level.getWidth() / 2, level.getY() + level.getHeight() / 2).dst(userMark.getX() + userMark.getOriginX(), userMark.getY() + userMark.getOriginY()) > 10f) {
            markMoveTime = 1;
        } else {
            markMoveTime = 0;
        }
        scrollPane.scrollTo(level.getX() + level.getWidth() / 2 - userMark.getOriginX(), level.getY() + level.getHeight() / 2 + 10 - userMark.getOriginY(), 10, 10, true, true);
        // The dialog runnable runs only when the move action completes, which is on a later act
        // call, so setSelectedLevel below has already taken effect by then.
        userMark.addAction(Actions.sequence(Actions.moveTo(level.getX() + level.getWidth() / 2 - userMark.getOriginX(), level.getY() + level.getHeight() / 2 + 10 - userMark.getOriginY(), markMoveTime, Interpolation.pow2), Actions.run(showLevelBeginDialogRunnable)));

        setSelectedLevel(level);
    }

    public void setSelectedLevel(Level level) {
        selectedLevel = level;
    }

    /**
     * Does nothing when no level is selected or the selected one is the last in the chain.
     */
    public void goToNextLevel() {
        if (getSelectedLevel() != null) {
            if (getSelectedLevel().getNextLevel() != null) {
                selectLevel(getSelectedLevel().getNextLevel());
            }
        }
    }

    public Level getSelectedLevel() {
        return selectedLevel;
    }

    public void scrollToUserMark() {
        scrollPane.scrollTo(userMark.getX(), userMark.getY(), 10, 10, true, true);
    }

    /**
     * Indexes the list by position in map.json order, not by the level's id field.
     */
    public Level getLevelByID(int levelID) {
        return levels.get(levelID);
    }

    /**
     * Linear search over the stages; returns null when no stage has the id.
     */
    public Stage getStageByID(int stageID) {
        Stage result = null;
        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i).getId() == stageID) {
                result = stages.get(i);
                break;
            }
        }
        return result;
    }

    /**
     * Reports OPENED only when the stage exists and its required level is stored as OPENED in
     * preferences; an unknown id yields CLOSED.
     */
    public Stage.State getStageState(int stageID) {
        final Stage stage = getStageByID(stageID);
        Stage.State result = Stage.State.CLOSED;

        if (stage != null) {
            if (PreferencesManager.getInstance().getLevelState(stage.getRequiredLevelID()).equals(Level.State.OPENED)) {
                result = Stage.State.OPENED;
            }
        }
        return result;
    }
}
