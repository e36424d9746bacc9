// Stand-in for gdx-facebook core, which is not served here (a sign-in service).
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookGraphRequest {
    private String node;

    public GDXFacebookGraphRequest setNode(String node) {
        this.node = node;
        return this;
    }

    public String getNode() {
        return node;
    }

    /** The stand-in has one account, always the current one. */
    public GDXFacebookGraphRequest useCurrentAccessToken() {
        return this;
    }
}
