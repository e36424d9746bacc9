// Stand-in for gdx-facebook core, which is not served here (a sign-in service).
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookError {
    private final String errorMessage;

    public GDXFacebookError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
