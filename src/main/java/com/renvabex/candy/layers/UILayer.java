/*
 * Holds the UI overlay: a hidden dimming image, a stats group with coin and power status, and
 * fourteen dialogs, each handed to UIManager as it is created. The constructor creates nothing, so
 * the layer has no children and receives no events until initialize runs. From then on, each
 * UI_UPDATE_STATS_PANEL event decides again, through onStatsPanelUpdate, whether the stats group
 * is shown.
 */
package com.renvabex.candy.layers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.entities.ui.CoinsStatus;
import com.renvabex.candy.entities.ui.PowerStatus;
import com.renvabex.candy.entities.ui.dialogs.ConnectionRequiredDialog;
import com.renvabex.candy.entities.ui.dialogs.ExtraMovesDialog;
import com.renvabex.candy.entities.ui.dialogs.LevelBeginDialog;
import com.renvabex.candy.entities.ui.dialogs.LevelLoseDialog;
import com.renvabex.candy.entities.ui.dialogs.LevelWinDialog;
import com.renvabex.candy.entities.ui.dialogs.NotificationDialog;
import com.renvabex.candy.entities.ui.dialogs.PauseDialog;
import com.renvabex.candy.entities.ui.dialogs.RateDialog;
import com.renvabex.candy.entities.ui.dialogs.RefillBombsDialog;
import com.renvabex.candy.entities.ui.dialogs.RefillCoinsDialog;
import com.renvabex.candy.entities.ui.dialogs.RefillMixersDialog;
import com.renvabex.candy.entities.ui.dialogs.RefillPowerDialog;
import com.renvabex.candy.entities.ui.dialogs.RefillStormsDialog;
import com.renvabex.candy.entities.ui.dialogs.RewardDialog;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.managers.ScenesManager;
import com.renvabex.candy.managers.UIManager;

public class UILayer extends AbstractLayer implements EventsManager.IEventHandler {
	/**
	 * Dimming cover handed to UIManager; it starts hidden.
	 */
	private Image uiHover;
	
	/**
	 * Parent of the coin and power status widgets, registered with UIManager as the stats view.
	 */
	private Group stats;
	
	public UILayer() {}

	@Override
	public void initialize() {
		// A single black pixel is enough: the Image stretches it to the cover's size, and Nearest
		// filtering keeps the stretched pixel flat with no blending at its edges.
		Pixmap texturePixmap = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
		texturePixmap.setColor(Color.BLACK);
		texturePixmap.fill();
		
		Texture uiHoverTexture = new Texture(texturePixmap);
		uiHoverTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		// Once built, the Texture holds the pixel data itself, so the Pixmap can be disposed right
		// away.
		texturePixmap.dispose();
		
		uiHover = new Image(uiHoverTexture);
		uiHover.setSize(CandyLand.DESIGN_WIDTH, CandyLand.REAL_HEIGHT);
		// The Image tint multiplies the black texel, so the cover is black at 70 % opacity.
		uiHover.setColor(0.0f, 0.0f, 0.0f, 0.7f);
		uiHover.setVisible(false);
		UIManager.getInstance().setUiHover(uiHover);
		// Added first, so it draws beneath the stats and every dialog added after it.
		addActor(uiHover);

		stats = new Group();
		addActor(stats);
		
		CoinsStatus coinsStatus = new CoinsStatus();
		stats.addActor(coinsStatus);
		
		PowerStatus powerStatus = new PowerStatus();
		stats.addActor(powerStatus);
		
		UIManager.getInstance().setStatsView(stats);

		// Each dialog is registered under its UIManager.Dialog key and added as a child. Later
		// children draw on top, so when two dialogs are visible the one added later, e.g. the
		// connection dialog, covers the earlier one.
		LevelBeginDialog levelBeginDialog = new LevelBeginDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.LEVEL_BEGIN, levelBeginDialog);
		addActor(levelBeginDialog);
		
		LevelLoseDialog levelLoseDialog = new LevelLoseDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.LEVEL_LOSE, levelLoseDialog);
		addActor(levelLoseDialog);
		
		LevelWinDialog levelWinDialog = new LevelWinDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.LEVEL_WIN, levelWinDialog);
		addActor(levelWinDialog);
		
		RefillPowerDialog refillPowerDialog = new RefillPowerDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.REFILL_POWER, refillPowerDialog);
		addActor(refillPowerDialog);
		
		RefillCoinsDialog refillCoinsDialog = new RefillCoinsDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.REFILL_COINS, refillCoinsDialog);
		addActor(refillCoinsDialog);
		
		RefillBombsDialog refillBombsDialog = new RefillBombsDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.REFILL_BOOSTER_BOMB, refillBombsDialog);
		addActor(refillBombsDialog);
		
		RefillMixersDialog refillMixersDialog = new RefillMixersDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.REFILL_BOOSTER_MIXER, refillMixersDialog);
		addActor(refillMixersDialog);
		
		RefillStormsDialog refillStormsDialog = new RefillStormsDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.REFILL_BOOSTER_STORM, refillStormsDialog);
		addActor(refillStormsDialog);
		
		ExtraMovesDialog extraMovesDialog = new ExtraMovesDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.EXTRA_MOVES, extraMovesDialog);
		addActor(extraMovesDialog);
		
		PauseDialog pauseDialog = new PauseDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.PAUSE, pauseDialog);
		addActor(pauseDialog);
		
		RewardDialog rewardDialog = new RewardDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.REWARD, rewardDialog);
		addActor(rewardDialog);
		
		NotificationDialog notificationDialog = new NotificationDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.NOTIFICATION, notificationDialog);
		addActor(notificationDialog);
		
		RateDialog rateDialog = new RateDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.RATE, rateDialog);
		addActor(rateDialog);

		ConnectionRequiredDialog connectionDialog = new ConnectionRequiredDialog();
		UIManager.getInstance().registerDialogView(UIManager.Dialog.CONNECTION_REQUIRED, connectionDialog);
		addActor(connectionDialog);
		
		// Subscribing only here means stats events are ignored until the layer is initialized; the
		// direct call sets the first stats visibility.
		EventsManager.getInstance().registerEventsHandler(EventsManager.Event.UI_UPDATE_STATS_PANEL, this);
		onStatsPanelUpdate();
	}
	
	/**
	 * Stats show whenever a dialog is shown, even inside a level. Otherwise they hide in the LEVEL
	 * scene and show in every other scene, including when no scene type is set yet. The null check
	 * comes first because equals is called on the scene type itself.
	 */
	private void onStatsPanelUpdate() {
		if(UIManager.getInstance().isDialogShown()) {
			UIManager.getInstance().showStats();
		} else if(ScenesManager.getInstance().getCurrentSceneType() != null && ScenesManager.getInstance().getCurrentSceneType().equals(ScenesManager.Scene.LEVEL)) {
			UIManager.getInstance().hideStats();
		} else {
			UIManager.getInstance().showStats();
		}
	}

	@Override
	public void handle(EventsManager.Event event, EventsManager.IEventArg arg) {
		switch (event) {
		case UI_UPDATE_STATS_PANEL:
			onStatsPanelUpdate();
			break;

		default:
			break;
		}
	}
}
