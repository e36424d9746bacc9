// Stand-in for gdx-facebook core, which is not served here (a sign-in service). It signs in the
// account that the system properties facebook.id and facebook.name name, and answers the graph
// request "me" with that id and name; with no account set, sign-in fails and says so.
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class GDXFacebook {
    private final GDXFacebookConfig config;
    private String userId;
    private String userName;

    public GDXFacebook(GDXFacebookConfig config) {
        this.config = config;
    }

    public boolean isLoaded() {
        return config != null;
    }

    public boolean isSignedIn() {
        return userId != null;
    }

    public void signIn(SignInMode mode, Array<String> permissions, GDXFacebookCallback<SignInResult> callback) {
        String id = System.getProperty("facebook.id");
        if (id == null || id.isEmpty()) {
            callback.onFail(new IllegalStateException("No Facebook account is set (system property facebook.id)."));
            return;
        }
        userId = id;
        userName = System.getProperty("facebook.name", "");
        callback.onSuccess(new SignInResult());
    }

    public void newGraphRequest(GDXFacebookGraphRequest request, GDXFacebookCallback<JsonResult> callback) {
        if (!isSignedIn()) {
            callback.onError(new GDXFacebookError("Not signed in."));
            return;
        }
        if (!"me".equals(request.getNode())) {
            callback.onError(new GDXFacebookError("Unknown node: " + request.getNode()));
            return;
        }
        JsonValue me = new JsonValue(JsonValue.ValueType.object);
        me.addChild("id", new JsonValue(userId));
        me.addChild("name", new JsonValue(userName));
        callback.onSuccess(new JsonResult(me));
    }
}
