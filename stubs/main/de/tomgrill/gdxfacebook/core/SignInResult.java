// Stand-in for gdx-facebook core, which is not served here (a sign-in service).
package de.tomgrill.gdxfacebook.core;

public class SignInResult {
}
