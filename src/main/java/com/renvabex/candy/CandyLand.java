/*
 * Game entry point: create builds the manager singletons in a fixed order and starts resource
 * preloading, and render clears the screen to white each frame, advances game, audio, stage and
 * resource state, then draws the stage. Static fields hold shared tuning values, prices, rewards
 * and screen dimensions read elsewhere. REAL_HEIGHT and TUTORIAL_HEIGHT_MODIFIER keep their
 * defaults only until GameStage is built. Static log helpers write through Gdx.app, and the
 * launcher reference gives access to platform services.
 */
package com.renvabex.candy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.utils.JsonReader;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.PurchaseManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.RewardsManager;
import com.renvabex.candy.managers.ScenesManager;
import com.renvabex.candy.managers.TutorialsManager;
import com.renvabex.candy.managers.UIManager;

public class CandyLand extends Game {
	public static boolean DEBUG = true;
	/**
	 * Milliseconds: 10 * 60 * 1000 = 600000, ten minutes.
	 */
	public static long TIME_TO_POWER_REFILL = 10 * 60 * 1000;
	/**
	 * Milliseconds: 120 * 60 * 1000 = 7200000, two hours.
	 */
	public static long CHEST_RESET_TIME = 120 * 60 * 1000;
	public static int DESIGN_WIDTH = 640;
	public static int DESIGN_HEIGHT = 960;
	/**
	 * Starts equal to DESIGN_HEIGHT and is replaced by the ceiled viewport height when GameStage
	 * is constructed; TUTORIAL_HEIGHT_MODIFIER below then becomes the difference between the two.
	 */
	public static int REAL_HEIGHT = DESIGN_HEIGHT;
	public static int TUTORIAL_HEIGHT_MODIFIER = 0;

	public static int BOOSTER_BOMB_UNLOCK_LEVEL = 10;
	public static int BOOSTER_MIXER_UNLOCK_LEVEL = 15;
	public static int BOOSTER_STORM_UNLOCK_LEVEL = 19;

	public static int MAX_POWER = 5;
	public static int INITIAL_POWER = MAX_POWER;
	public static int INITIAL_COINS = 50;
	public static int INITIAL_BOMBS = 5;
	public static int INITIAL_MIXERS = 5;
	public static int INITIAL_STORMS = 5;
	public static int EXTRA_MOVES = 10;
	public static int EXTRA_TIME = 20;
	public static int PRICE_EXTRA_LIMITATION = 50;
	public static int PRICE_REFILL_POWERX1 = 15;
	public static int PRICE_REFILL_POWERX5 = 50;
	public static int PRICE_REFILL_BOMBSX1 = 15;
	public static int PRICE_REFILL_BOMBSX3 = 30;
	public static int PRICE_REFILL_MIXERSX1 = 15;
	public static int PRICE_REFILL_MIXERSX3 = 30;
	public static int PRICE_REFILL_STORMSX1 = 15;
	public static int PRICE_REFILL_STORMSX3 = 30;
	public static int PRODUCT_PACK_MINI_COINS = 50;
	public static int PRODUCT_PACK_MIDDLE_COINS = 200;
	public static int PRODUCT_PACK_BIG_COINS = 600;
	public static int PRODUCT_FREE_COINS = 15;
	public static int FACEBOOK_REWARD_COUNT = 50;

	public static String APPODEAL_KEY = "YOUR_APPODEAL_KEY";
	public static String FB_APP_ID = "YOUR_FB_APP_ID";
	public static String GA_GAME_KEY 	= "YOUR_GA_GAME_KEY";
	public static String GA_SECRET_KEY 	= "YOUR_GA_SECRET_KEY";

    // shared JSON reader
    public static JsonReader jsonReader = new JsonReader();

	private BitmapFont debugFont;
	private GLProfiler profiler;

	@Override
	public void create() {
		// Turned off so libGDX does not throw when code sets a uniform or attribute that a shader
		// does not declare.
		ShaderProgram.pedantic = false;

		// The debug font and GL profiler are created only when DEBUG is set; otherwise both fields
		// stay null.
		if (DEBUG) {
			debugFont = new BitmapFont();
			profiler = new GLProfiler(Gdx.graphics);
			profiler.enable();
		}

		PreferencesManager.getInstance().updateDefaults();

		// The UICache and GameStage constructors register for RESOURCES_FULLY_LOADED, so both are
		// created here, before preloadResources, which is the last step.
		UICache.getInstance();
		ResourcesManager.getInstance();
		PreferencesManager.getInstance();						// before AudioManager
		AudioManager.getInstance();
		UIManager.getInstance();
		TutorialsManager.getInstance();
		GameManager.getInstance().setGame(this);
		ScenesManager.getInstance();
		RewardsManager.getInstance();
		PurchaseManager.getInstance();
		GameStage.getInstance();
		ResourcesManager.getInstance().preloadResources();
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(1,1,1,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Every subsystem gets the same frame delta; the order is game logic, audio, stage act and
		// draw, then ResourcesManager update and act.
		GameManager.getInstance().act(Gdx.graphics.getDeltaTime());
		AudioManager.getInstance().act(Gdx.graphics.getDeltaTime());
		GameStage.getInstance().act(Gdx.graphics.getDeltaTime());
		GameStage.getInstance().draw();
		ResourcesManager.getInstance().update();
		ResourcesManager.getInstance().act(Gdx.graphics.getDeltaTime());
		// isKeyJustPressed reports a press only once, so holding Escape triggers back a single
		// time.
		if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) GameManager.getInstance().back();
	}

	private void showDebugInfo(Batch batch) {
		batch.begin();
		debugFont.draw(batch, String.format("FPS: %d\nDraw Calls: %d\nCalls: %d\nTexture Bindings: %d", Gdx.graphics.getFramesPerSecond(), profiler.getDrawCalls(), profiler.getCalls(), profiler.getTextureBindings()), 40, 100);
		batch.end();
		profiler.reset();
	}

	public static void logStackTrace() {
		int lineNumber;
		String className;
		String methodName;
		Gdx.app.log("Stack trace", "-----[ STACK TRACE BEGIN ]-----");
		// The trace includes the getStackTrace frame itself and every frame up to the thread root,
		// each logged as class, method and line.
		StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
		for (int i = 0; i < stackTrace.length; i++) {
			StackTraceElement el = stackTrace[i];
			className = el.getClassName();
			methodName = el.getMethodName();
			lineNumber = el.getLineNumber();
			Gdx.app.log("Stack trace", String.format("%s, %s, %s", className, methodName, lineNumber));
		}
		Gdx.app.log("Stack trace", "-----[ STACK TRACE END ]-----");
	}

	public static void log(String message) {
		// Index 0 is getStackTrace and index 1 is log itself, so index 2 names the calling class,
		// which becomes the log tag.
		String className = Thread.currentThread().getStackTrace()[2].getClassName();
		Gdx.app.log(className, message);
	}

	/**
	 * Assigned from outside through setLauncher; getLauncher returns null until that happens.
	 */
	private ILauncher launcher;

	public ILauncher getLauncher() {
		return launcher;
	}

	public void setLauncher(ILauncher launcher) {
		this.launcher = launcher;
	}
}
