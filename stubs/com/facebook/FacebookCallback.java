/*
 * Stand-in for the Facebook SDK (com.facebook.android:facebook-login), a sign-in service that cannot be
 * reached here: only the members the app calls. A login never succeeds by itself; only a test may hand
 * the app a Facebook account (LoginManager.setTestAccount).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
