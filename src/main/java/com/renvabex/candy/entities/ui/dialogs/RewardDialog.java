/*
 * Builds a daily-reward dialog whose contents and height follow the current reward day. onShow
 * looks up that day's rewards through RewardsManager, using the day from PreferencesManager, fills
 * two reusable UIRewardItem views into a table, and resizes the layout, dialog, background and
 * character to fit. The collect button blocks further touches and hides the dialog. It then fires
 * one MAP_GENERATE_BONUS event per reward at a random position near the screen centre, and finally
 * marks the reward collected. A day may list at most two rewards, because onShow fetches views
 * with rewardItems.get(i) from a list of two, which throws IndexOutOfBoundsException for a third.
 */
package com.renvabex.candy.entities.ui.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.UICache;
import com.renvabex.candy.arguments.GenerateBonusArg;
import com.renvabex.candy.entities.ui.UIButton;
import com.renvabex.candy.entities.ui.UIRewardItem;
import com.renvabex.candy.game.map.bonuses.AbstractBonus;
import com.renvabex.candy.listeners.ButtonClickListener;
import com.renvabex.candy.managers.EventsManager;
import com.renvabex.candy.managers.PreferencesManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.managers.RewardsManager;
import com.renvabex.candy.managers.TranslationManager;
import com.renvabex.candy.managers.UIManager;

import java.util.ArrayList;

public class RewardDialog extends AbstractDialog
{
    private Image background;
    private Image guy;
    private Table layout;
    private Table rewardItemsTable;
    private Label note;
    private UIButton collectButton;
    private ArrayList<UIRewardItem> rewardItems;

    /**
     * One argument object serves every event; its fields are overwritten for each reward just
     * before that reward's executeEvent call.
     */
    private GenerateBonusArg eventArg = new GenerateBonusArg();

    public RewardDialog()
    {
        super();

        // A starting type only; each reward overwrites it before any event is fired.
        eventArg.type = AbstractBonus.Type.COIN;

        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(ResourcesManager
                .getInstance().get("graphics/graphics.atlas", TextureAtlas.class).findRegion("dialogBackground"), 32, 32, 32, 32));
        background = new Image(backgroundDrawable);
        background.setSize(440, 470);
        addActor(background);

        // Only the starting size; onShow changes the height to fit each day's rewards.
        setSize(background.getWidth(), background.getHeight());

        Image details00 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details00.setPosition(12, 100);
        addActor(details00);

        Image details01 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details01.setPosition(12, 300);
        addActor(details01);

        Image details02 = new Image(ResourcesManager.getInstance().getCachedUIRegion("dialogDetails00"));
        details02.setScaleX(0.6f);
        details02.setPosition(12, 380);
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

        guy = new Image(ResourcesManager.getInstance().getCachedUIRegion("guyHappy"));
        guy.setPosition(getWidth() / 2 - guy.getWidth() / 2, getHeight() - guy.getHeight() / 2);
        addActor(guy);

        layout = new Table();
        // The layout starts 30 pixels above the dialog bottom and spans its width; its height is
        // set in onShow from its preferred height.
        layout.setY(30);
        layout.setWidth(getWidth());

        note = new Label(TranslationManager.getInstance().getStringByKey("dialog_reward_notice"), UICache.getInstance().getLabelStyle(UICache.LabelStyle.BIG));
        note.setWrap(true);
        note.setWidth(background.getWidth());
        note.setFontScale(0.8f);
        note.setAlignment(Align.center);

        // The note fills the row width so its text wraps within the dialog.
        layout.add(note).fillX().expandX();
        layout.row();

        rewardItemsTable = new Table();
        rewardItemsTable.setDebug(true);

        // The reward row gets 20 pixels of padding above and below, between the note and the
        // button.
        layout.add(rewardItemsTable).expandX().pad(20, 0, 20, 0);

        rewardItems = new ArrayList<UIRewardItem>();

        // Two reward views are made once here; onShow reuses them in the table instead of creating
        // new ones.
        for (int i = 0; i < 2; i++)
        {
            UIRewardItem item = new UIRewardItem();
            rewardItems.add(item);
        }

        layout.row();
        collectButton = new UIButton(UICache.getInstance().getDialogButtonDrawable(), 240, 100);
        collectButton.addLabel();
        collectButton.addListener(new ButtonClickListener()
        {
            @Override
            public void onClicked(Actor actor)
            {
                // Touch is disabled at once, so a second tap during the hide cannot generate the
                // rewards twice; onShow enables it again.
                RewardDialog.this.setTouchable(Touchable.disabled);
                UIManager.getInstance().hideDialog();

                // The day is read again here, so the rewards granted match those shown only if the
                // day did not change between show and click.
                JsonValue rewardsData = RewardsManager.getInstance().getDayRewards(PreferencesManager.getInstance().getRewardDay());

                for (int i = 0; i < rewardsData.size; i++)
                {
                    JsonValue rewardData = rewardsData.get(i);

                    // The JSON type string is upper-cased to match the enum constant names;
                    // valueOf throws IllegalArgumentException if none matches.
                    eventArg.type = AbstractBonus.Type.valueOf(rewardData.getString("type").toUpperCase());
                    // Random x and y between the design centre - 250 and + 150.
                    eventArg.x = MathUtils.random(CandyLand.DESIGN_WIDTH / 2f - 250f, CandyLand.DESIGN_WIDTH / 2f + 150f);
                    eventArg.y = MathUtils.random(CandyLand.DESIGN_HEIGHT / 2f - 250f, CandyLand.DESIGN_HEIGHT / 2f + 150f);
                    eventArg.count = rewardData.getInt("count");

                    EventsManager.getInstance().executeEvent(EventsManager.Event.MAP_GENERATE_BONUS, eventArg);
                }

                // The reward is marked collected only after every bonus event has been fired.
                PreferencesManager.getInstance().collectReward();
            }
        });
        layout.add(collectButton).expandX();

        addActor(layout);

        setOrigin(getWidth() / 2, 0);
        setVisible(false);
        setPosition(CandyLand.DESIGN_WIDTH / 2 - getWidth() / 2,
                CandyLand.DESIGN_HEIGHT / 2 - getHeight() / 2);
    }

    @Override
    public float getDeltaY()
    {
        return -100;
    }

    @Override
    public void onShow()
    {
        // Undoes the touch block set by the collect button on the previous showing.
        setTouchable(Touchable.enabled);

        collectButton.setText(TranslationManager.getInstance().getStringByKey("dialog_reward_collect"));
        note.setText(TranslationManager.getInstance().getStringByKey("dialog_reward_notice"));

        // Clears the cells from the last showing, so the reused items are not added to the table a
        // second time.
        rewardItemsTable.reset();

        JsonValue rewardsData = RewardsManager.getInstance().getDayRewards(PreferencesManager.getInstance().getRewardDay());

        for (int i = 0; i < rewardsData.size; i++)
        {
            JsonValue rewardData = rewardsData.get(i);
            // The item at index i is reused from the fixed list of two, with its count and icon
            // replaced.
            UIRewardItem item = rewardItems.get(i);

            item.setCount(rewardData.getInt("count"));
            item.setIcon(AbstractBonus.Type.valueOf(rewardData.getString("type").toUpperCase()));
            rewardItemsTable.add(item);
        }

        // Resize the dialog to fit the rewards of the day
        layout.setHeight(layout.getPrefHeight());
        // Adds 180 pixels to the layout's height to leave room for the character above it; for
        // example, a 300-pixel layout gives a 480-pixel dialog.
        setHeight(layout.getHeight() + 180);
        // Keeps the character's vertical middle on the new top edge, and stretches the background
        // to the new height.
        guy.setY(getHeight() - guy.getHeight() / 2);
        background.setHeight(getHeight());
    }
}
