/*
 * Signs the player in to Facebook through the gdx-facebook library and turns the first successful
 * sign-in into a coin reward. The private constructor installs the library with the app id, so
 * login only works on the instance from getInstance. login asks for read access to the public
 * profile. On success it makes a Graph request for the current user, stores the returned id and
 * name, and fires the reward and update events. Sign-in failures and errors show a notification
 * dialog, while cancellations and any Graph request failure are ignored.
 */
package com.renvabex.candy.managers;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.arguments.GenerateBonusArg;
import com.renvabex.candy.entities.ui.dialogs.NotificationDialog;
import com.renvabex.candy.game.map.bonuses.AbstractBonus;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookConfig;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.GDXFacebookGraphRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;
import de.tomgrill.gdxfacebook.core.JsonResult;
import de.tomgrill.gdxfacebook.core.SignInMode;
import de.tomgrill.gdxfacebook.core.SignInResult;

public class FacebookManager {
    private static FacebookManager instance;

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }

        return instance;
    }

    private FacebookManager() {
        GDXFacebookConfig config = new GDXFacebookConfig();
        config.APP_ID = CandyLand.FB_APP_ID;
        config.PREF_FILENAME = ".facebookSessionData";

        GDXFacebookSystem.install(config);
    }

    public void login() {

        Array<String> permissions = new Array<String>();
        permissions.add("public_profile");

        final GDXFacebook gdxFacebook = GDXFacebookSystem.getFacebook();


        // login returns quietly when the library has no instance or has not finished loading, so
        // no callback runs and no event is fired.
        if (gdxFacebook == null || !gdxFacebook.isLoaded()) {
            return;
        }

        gdxFacebook.signIn(SignInMode.READ, permissions, new GDXFacebookCallback<SignInResult>() {

            @Override
            public void onSuccess(SignInResult _result) {

                /* Request the user's id and name. */
                GDXFacebookGraphRequest request = new GDXFacebookGraphRequest();
                // The "me" node with the current access token resolves to the signed-in user; its
                // id and name fields are read in the nested callback.
                request.setNode("me");
                request.useCurrentAccessToken();

                gdxFacebook.newGraphRequest(request, new GDXFacebookCallback<JsonResult>() {

                    @Override
                    public void onSuccess(JsonResult _result) {
                        JsonValue jsonValue = _result.getJsonValue();

                        String fbID = jsonValue.getString("id");
                        String fbNickname = jsonValue.getString("name");

                        // The id and name are written to the preferences file, so they persist
                        // across sessions.
                        PreferencesManager.getInstance().updateFacebookUserData(fbID, fbNickname);

                        // The reward flag is stored before the event fires, so the coin bonus is
                        // granted at most once per preferences file, even across later sign-ins.
                        if(!PreferencesManager.getInstance().isFacebookRewarded()) {
                            PreferencesManager.getInstance().updateFacebookRewardState();

                            // MAP_GENERATE_BONUS handlers receive a coin bonus of
                            // FACEBOOK_REWARD_COUNT at the fixed x and y of 150.
                            GenerateBonusArg eventArg = new GenerateBonusArg();
                            eventArg.type = AbstractBonus.Type.COIN;
                            eventArg.x = 150;
                            eventArg.y = 150;
                            eventArg.count = CandyLand.FACEBOOK_REWARD_COUNT;

                            EventsManager.getInstance().executeEvent(EventsManager.Event.MAP_GENERATE_BONUS, eventArg);
                        }

                        // FACEBOOK_UPDATE fires on every successful lookup, rewarded or not, so
                        // listeners can refresh the shown user data.
                        EventsManager.getInstance().executeEvent(EventsManager.Event.FACEBOOK_UPDATE);
                    }

                    @Override
                    public void onError(GDXFacebookError _error) {
                    }

                    @Override
                    public void onFail(Throwable _t) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });

            }

            @Override
            public void onFail(Throwable _t) {
                // The cast relies on showDialog returning a NotificationDialog for the
                // NOTIFICATION kind.
                NotificationDialog dialog = (NotificationDialog) UIManager.getInstance().showDialog(UIManager.Dialog.NOTIFICATION);
                dialog.setNotification(_t.getMessage());
            }

            @Override
            public void onError(GDXFacebookError _error) {
                NotificationDialog dialog = (NotificationDialog) UIManager.getInstance().showDialog(UIManager.Dialog.NOTIFICATION);
                dialog.setNotification(_error.getErrorMessage());
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
