package com.dorlelix.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.facebook.Profile;

import org.json.JSONObject;

/*the ApiCalls of the account screens: the calling activity starts the intent they hand on to*/
public class ApiCallsLegacy {

    public static void loginUserLegacy(Activity activity, Context context, String userName, String passWord,
                                       ProgressBar progressBar, Intent intent) {
        // Passed on to ApiCalls unchanged; the progress bar and intent go with it.
        ApiCalls.checkUserNameGetSaltAndLogin(activity, userName, passWord, progressBar, intent);
    }

    public static void registerUserLegacy(Activity activity, Context context, String userName, String passWord,
                                          ProgressBar progressBar, Intent intent) {
        // Same hand-on for registration; ApiCalls does the work.
        ApiCalls.registerUser(activity, userName, passWord, progressBar, intent);
    }

    public static void loginUserWithFacebookLegacy(Activity activity, Context context, String facebookAccessToken, Profile facebookProfile,
                                                   JSONObject facebookUserInfo, ProgressBar progressBar, Intent intent) {
        // Facebook login, passed on with token, profile and user info as given.
        ApiCalls.loginUserWithFacebook(activity, facebookAccessToken, facebookProfile, facebookUserInfo, progressBar, intent);
    }
}
