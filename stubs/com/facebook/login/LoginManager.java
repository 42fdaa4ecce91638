/*
 * Stand-in for the Facebook SDK (com.facebook.android:facebook-login), a sign-in service that cannot be
 * reached here: only the members the app calls. A login never succeeds by itself; only a test may hand
 * the app a Facebook account (LoginManager.setTestAccount).
 */
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import org.json.JSONObject;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private Profile testProfile;
    private JSONObject testAccountData;

    public static LoginManager getInstance() {
        return instance;
    }

    /*a test's own call: the account the next login signs in with*/
    public void setTestAccount(Profile profile, JSONObject accountData) {
        testProfile = profile;
        testAccountData = accountData;
    }

    /**
     * Answers at once on the calling thread; the SDK answers later, through
     * CallbackManager.onActivityResult.
     */
    public void logIn(FacebookCallback<LoginResult> callback) {
        if (testProfile == null) {
            callback.onError(new FacebookException("Facebook sign-in is not available"));
            return;
        }
        AccessToken token = new AccessToken("facebook-" + testProfile.getId());
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(testProfile);
        callback.onSuccess(new LoginResult(token));
    }

    public JSONObject getAccountData(AccessToken accessToken) {
        if (testProfile == null || accessToken == null || !accessToken.getToken().equals("facebook-" + testProfile.getId())) {
            return null;
        }
        return testAccountData;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
