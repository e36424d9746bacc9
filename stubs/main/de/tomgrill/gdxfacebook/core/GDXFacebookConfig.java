// Stand-in for gdx-facebook core, which is not served here (a sign-in service): the settings
// FacebookManager hands in.
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookConfig {
    public String APP_ID;
    public String PREF_FILENAME;
}
