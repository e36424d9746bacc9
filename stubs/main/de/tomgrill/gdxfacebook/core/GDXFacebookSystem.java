// Stand-in for gdx-facebook core, which is not served here (a sign-in service).
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookSystem {
    private static GDXFacebook facebook;

    public static GDXFacebook install(GDXFacebookConfig config) {
        facebook = new GDXFacebook(config);
        return facebook;
    }

    public static GDXFacebook getFacebook() {
        return facebook;
    }
}
