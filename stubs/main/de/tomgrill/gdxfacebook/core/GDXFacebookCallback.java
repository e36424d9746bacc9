// Stand-in for gdx-facebook core, which is not served here (a sign-in service).
package de.tomgrill.gdxfacebook.core;

public interface GDXFacebookCallback<T> {
    void onSuccess(T result);

    void onError(GDXFacebookError error);

    void onFail(Throwable t);

    void onCancel();
}
