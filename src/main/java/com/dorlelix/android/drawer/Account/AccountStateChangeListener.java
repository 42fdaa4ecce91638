package com.dorlelix.android.drawer.Account;

import org.json.JSONObject;

/**
 * Receives a login result, together with either a message or the server's JSON.
 */
public interface AccountStateChangeListener {

    void onLogin(boolean isLoggedIn, String message);

    void onLogin(boolean isLoggedIn, JSONObject json);
}
