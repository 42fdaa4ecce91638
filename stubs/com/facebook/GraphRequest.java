/*
 * Stand-in for the Facebook SDK (com.facebook.android:facebook-login), a sign-in service that cannot be
 * reached here: only the members the app calls. A login never succeeds by itself; only a test may hand
 * the app a Facebook account (LoginManager.setTestAccount).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Ignored here; the SDK sends them, such as the fields to return.
     */
    public void setParameters(Bundle parameters) {
    }

    /*answers with the signed-in account's own data, or null for an unknown token*/
    public void executeAsync() {
        final JSONObject me = LoginManager.getInstance().getAccountData(accessToken);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
