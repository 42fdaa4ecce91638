/*
 * Stand-in for the Facebook SDK (com.facebook.android:facebook-login), a sign-in service that cannot be
 * reached here: only the members the app calls. A login never succeeds by itself; only a test may hand
 * the app a Facebook account (LoginManager.setTestAccount).
 */
package com.facebook;

public class AccessToken {

    private static AccessToken currentAccessToken;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Memory only; the SDK also persists it.
        currentAccessToken = accessToken;
    }
}
