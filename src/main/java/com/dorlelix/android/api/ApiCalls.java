package com.dorlelix.android.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.dorlelix.android.R;
import com.dorlelix.android.api.models.CheckPromoResponse;
import com.dorlelix.android.api.models.LoginUserResponse;
import com.dorlelix.android.api.models.RegisterUserResponse;
import com.dorlelix.android.billing.Purchase;
import com.dorlelix.android.util.DateUtil;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.UserAccountUtil;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static wrappers around ApiInterface calls. Each call is enqueued asynchronously, and on Android
 * Retrofit delivers the callbacks on the main thread, so they can toast and change views directly.
 * A status code outside the handled cases always ends in the general error message.
 */
public class ApiCalls {

    public static final String TAG = "ApiCalls";

    /**
     * Two-step login. It first asks the server for the user's salt, then hashes the password with
     * it and calls loginUser. Status 204 means the user was not found and 409 means a wrong user
     * or password; both stop here without a second request.
     */
    public static void checkUserNameGetSaltAndLogin(final Context appContext, final String userName, final String passWord,
                                                    final ProgressBar progressBar, final Intent intent) {
        ApiInterface apiInterface = ApiClient.getApiInterface();
        apiInterface.checkUserName(userName).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();
                Log.d(TAG, "statusCode=" + statusCode);

                switch (statusCode) {
                    case 200:
                        try {
                            // The 200 body is the bare salt string. ResponseBody.string() drains
                            // the stream, so it can be read only once per response.
                            String salt = response.body().string();
                            Log.d(TAG, "response=" + salt);

                            // The server only ever receives the salted hash, never the plain
                            // password. It must be computed exactly as registerUser did when the
                            // account was created.
                            String hash = CrytoUtil.getHash(passWord, salt);
                            loginUserWithHashedPassword(appContext, userName, hash, progressBar, intent);
                        } catch (Exception e) {
                            ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                            e.printStackTrace();
                        }
                        break;
                    case 204:
                        ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_user_not_found), progressBar);
                        break;
                    case 409:
                        ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_wrong_user_pass), progressBar);
                        break;
                    default:
                        ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                        break;
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, t.toString());
                ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
            }
        });
    }

    public static void checkPromoCode(final Context appContext, final String promoCode) {
        Log.d(TAG, "Promocode=" + promoCode);
        ApiInterface apiInterface = ApiClient.getApiInterface();
        Call<List<CheckPromoResponse>> call = apiInterface.checkPromoCode(promoCode);
        call.enqueue(new Callback<List<CheckPromoResponse>>() {
            @Override
            public void onResponse(Call<List<CheckPromoResponse>> call, Response<List<CheckPromoResponse>> response) {
                int statusCode = response.code();
                Log.d(TAG, "statusCode=" + statusCode);
                switch (statusCode) {
                    case 200:
                        try {
                            // The promo result is only logged; nothing is stored or shown on
                            // success. An empty list throws and shows the general error.
                            Log.d(TAG, "promoid=" + response.body().get(0).getPromoid());
                            Log.d(TAG, "codeinfo=" + response.body().get(0).getCodeInfo());
                        } catch (Exception e) {
                            ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_error_general));
                            e.printStackTrace();
                        }
                        break;
                    default:
                        ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_error_general));
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<CheckPromoResponse>> call, Throwable e) {
                Log.e(TAG, e.toString());
                ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_error_general));
            }
        });
    }

    /**
     * Delegates unchanged to loginUser. hash must already be salted, never the plain password.
     */
    public static void loginUserWithHashedPassword(final Context appContext, final String userName, final String hash,
                                                   final ProgressBar progressBar, final Intent intent) {
        loginUser(appContext, userName, hash, progressBar, intent);
    }

    /**
     * 204 and 409 carry the same meaning as in the salt lookup. Every path hides the progress bar
     * except a success that throws before the last step, which falls into the catch that hides it.
     */
    public static void loginUser(final Context appContext, final String userName, final String hash,
                                 final ProgressBar progressBar, final Intent intent) {
        Log.d(TAG, "userName=" + userName);
        ApiInterface apiInterface = ApiClient.getApiInterface();
        Call<List<LoginUserResponse>> call = apiInterface.loginUser(userName, hash);
        call.enqueue(new Callback<List<LoginUserResponse>>() {
            @Override
            public void onResponse(Call<List<LoginUserResponse>> call,
                                   Response<List<LoginUserResponse>> response) {
                int statusCode = response.code();
                Log.d(TAG, "statusCode=" + statusCode);

                switch (statusCode) {
                    case 200:
                        try {
                            // An empty list makes get(0) throw, and the catch turns that into the
                            // general error toast.
                            LoginUserResponse loginUserResponse = response.body().get(0);
                            // The response is written to prefs before the premium check starts.
                            // The progress bar is hidden only after both steps return without
                            // throwing.
                            UserAccountUtil.applyLoginUserResponseToSharedPrefs(appContext, loginUserResponse, userName);
                            UserAccountUtil.checkToSeeIfUserHasPremium(appContext, loginUserResponse, intent);
                            ApiUtil.changeProgressBarVisibilityToGone(progressBar);
                        } catch (Exception e) {
                            ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                            e.printStackTrace();
                        }
                        break;
                    case 204:
                        ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_user_not_found), progressBar);
                        break;
                    case 409:
                        ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_wrong_user_pass), progressBar);
                        break;
                    default:
                        ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<LoginUserResponse>> call, Throwable e) {
                Log.e(TAG, e.toString());
                ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
            }
        });
    }

    public static void loginUserWithFacebook(final Context appContext, final String facebookAccessToken, final Profile facebookProfile,
                                             final JSONObject facebookUserInfo, final ProgressBar progressBar, final Intent intent) {
        // optString returns an empty string, not null, when "email" is absent. So a missing, blank
        // or ungranted email all take this branch, and the Facebook session is dropped.
        // facebookProfile is only dereferenced in the else branch.
        if (facebookUserInfo == null || facebookUserInfo.optString("email").trim().isEmpty()) {
            ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_facebook_insufficient_perm_error), progressBar);
            LoginManager.getInstance().logOut();
        } else {
            ApiInterface apiInterface = ApiClient.getApiInterface();
            String facebookUserID = facebookProfile.getId();
            String email = facebookUserInfo.optString("email");
            String firstname = facebookProfile.getFirstName();

            // The two nulls fill the slots that linkExistingUserWithFacebook fills with userid and
            // refreshToken. A fresh Facebook login has neither.
            Call<List<LoginUserResponse>> call = apiInterface.loginUserWithFacebook(facebookUserID, facebookAccessToken, null, null, email, firstname);

            call.enqueue(new Callback<List<LoginUserResponse>>() {
                @Override
                public void onResponse(Call<List<LoginUserResponse>> call,
                                       Response<List<LoginUserResponse>> response) {
                    int statusCode = response.code();
                    Log.d(TAG, "statusCode=" + statusCode);

                    switch (statusCode) {
                        case 200:
                            try {
                                LoginUserResponse loginUserResponse = response.body().get(0);
                                // The Facebook email is stored in place of the user name that the
                                // password login passes, so later code sees the email as the
                                // account name.
                                UserAccountUtil.applyLoginUserResponseToSharedPrefs(appContext, loginUserResponse, facebookUserInfo.optString("email"));
                                UserAccountUtil.checkToSeeIfUserHasPremium(appContext, loginUserResponse, intent);
                                ApiUtil.changeProgressBarVisibilityToGone(progressBar);
                            } catch (Exception e) {
                                ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                                // Every outcome except success logs out of Facebook. A failed
                                // server login therefore never leaves a Facebook session behind
                                // that the app would treat as signed in.
                                LoginManager.getInstance().logOut();
                                e.printStackTrace();
                            }
                            break;
                        case 204:
                            ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_user_not_found), progressBar);
                            LoginManager.getInstance().logOut();
                            break;
                        case 409:
                            ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_wrong_user_pass), progressBar);
                            LoginManager.getInstance().logOut();
                            break;
                        default:
                            ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                            LoginManager.getInstance().logOut();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<List<LoginUserResponse>> call, Throwable e) {
                    Log.e(TAG, e.toString());
                    ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                    LoginManager.getInstance().logOut();
                }
            });
        }
    }

    /**
     * Links Facebook to the account already signed in on this device, rather than logging in with
     * it.
     */
    public static void linkUserAccountWithFacebook(final Context appContext, final String facebookAccessToken, final Profile facebookProfile,
                                                   final JSONObject facebookUserInfo, final ProgressBar progressBar, final Intent intent) {
        if (facebookUserInfo == null || facebookUserInfo.optString("email").trim().isEmpty()) {
            ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_facebook_insufficient_perm_error), progressBar);
            LoginManager.getInstance().logOut();
        } else {
            ApiInterface apiInterface = ApiClient.getApiInterface();
            String facebookUserID = facebookProfile.getId();
            String email = facebookUserInfo.optString("email");
            String firstname = facebookProfile.getFirstName();
            // The account being linked is the one already stored on the device. With no stored
            // login this sends userid "0" and an empty refresh token.
            String userid = Integer.toString(SharedPrefsUtil.getPreferenceValue(appContext, "userid", 0));
            String refreshToken = SharedPrefsUtil.getPreferenceValue(appContext, "refreshToken", "");

            Call<ResponseBody> call = apiInterface.linkExistingUserWithFacebook(facebookUserID, facebookAccessToken, userid, refreshToken, email, firstname);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call,
                                       Response<ResponseBody> response) {
                    int statusCode = response.code();
                    Log.d(TAG, "statusCode=" + statusCode);

                    switch (statusCode) {
                        // Only success keeps the Facebook session. An exception here is printed
                        // and the progress bar is left as it was.
                        case 200:
                            try {
                                ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_msg_facebook_connection_sucessful), progressBar);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                            LoginManager.getInstance().logOut();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    Log.e(TAG, e.toString());
                    ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                    LoginManager.getInstance().logOut();
                }
            });
        }
    }

    /**
     * Progress bar and intent are used only on the callback thread. The intent is launched on
     * success only.
     */
    public static void registerUser(final Context appContext, final String userName, final String passWord,
                                    final ProgressBar progressBar, final Intent intent) {
        Log.d(TAG, "userName=" + userName);

        // The salt is made here on the device and sent with the hash, and
        // checkUserNameGetSaltAndLogin later fetches it back by user name. Both paths must pass
        // the same hex string to CrytoUtil.getHash, or a registered user can never log in.
        String salt = CrytoUtil.toHex(CrytoUtil.getSalt());
        String hash = CrytoUtil.getHash(passWord, salt);
        Log.d(TAG, "salt=" + salt);

        ApiInterface apiInterface = ApiClient.getApiInterface();
        Call<List<RegisterUserResponse>> call = apiInterface.registerUser(userName, salt, hash);
        call.enqueue(new Callback<List<RegisterUserResponse>>() {
            @Override
            public void onResponse(Call<List<RegisterUserResponse>> call,
                                   Response<List<RegisterUserResponse>> response) {
                int statusCode = response.code();
                Log.d(TAG, "statusCode=" + statusCode);
                switch (statusCode) {
                    case 200:
                        try {
                            Log.d(TAG, "userid=" + response.body().get(0).getUserid());

                            // The list is read at index 0 twice. An empty list throws on the log
                            // line, before anything is saved.
                            RegisterUserResponse registerUserResponse = response.body().get(0);
                            UserAccountUtil.applyRegisterUserResponseToSharedPrefs(appContext, registerUserResponse, userName);
                            ApiUtil.changeProgressBarVisibilityToGone(progressBar);
                            // The next screen is started only after the registration response has
                            // been saved to prefs.
                            appContext.startActivity(intent);
                        } catch (Exception e) {
                            ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<RegisterUserResponse>> call, Throwable e) {
                Log.e(TAG, e.toString());
                ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
            }
        });
    }

    public static void requestAccessToken(final Context appContext) {
        ApiInterface apiInterface = ApiClient.getApiInterface();

        // An unset userid becomes "0" and an unset refresh token becomes "". Any failure only
        // toasts, and any earlier accessToken stays in place.
        String userid = Integer.toString(SharedPrefsUtil.getPreferenceValue(appContext, "userid", 0));
        String refreshToken = SharedPrefsUtil.getPreferenceValue(appContext, "refreshToken", "");
        Log.d(TAG, "userID=" + userid);

        Call<ResponseBody> call = apiInterface.requestAccessToken(userid, refreshToken);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();
                Log.d(TAG, "statusCode=" + statusCode);

                switch (statusCode) {
                    case 200:
                        try {
                            // The body is the raw token string, stored unchanged under
                            // "accessToken".
                            String accessToken = response.body().string();
                            SharedPrefsUtil.writePreferenceValue(appContext, "accessToken", accessToken);
                        } catch (Exception e) {
                            ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_error_general));
                            e.printStackTrace();
                        }
                        break;
                    default:
                        ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_error_general));
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_error_general));
                Log.e(TAG, e.toString());
            }
        });
    }

    /**
     * subFoundOnLogin picks the reactivated or activated message. launchedUserLogin only affects
     * the failure message.
     */
    public static void sendSubscriptionToServerAndValidateAndGetEpochTime(final Context appContext, final Purchase purchase, final boolean
            subFoundOnLogin, final boolean launchedUserLogin) {
        ApiInterface apiInterface = ApiClient.getApiInterface();
        String userid = Integer.toString(SharedPrefsUtil.getPreferenceValue(appContext, "userid", 0));
        String refreshToken = SharedPrefsUtil.getPreferenceValue(appContext, "refreshToken", "");
        Call<ResponseBody> call = apiInterface.sendSubscriptionToServerAndValidateAndGetEpochTime(userid, refreshToken, purchase.getSku(), purchase.getToken());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();
                Log.d(TAG, "statusCode=" + statusCode);
                switch (statusCode) {
                    case 200:
                        try {
                            String expDate = response.body().string();
                            Log.d(TAG, "response(subexp)=" + expDate);

                            //Save expiration date to Shared Preferences
                            SharedPrefsUtil.writePreferenceValue(appContext, "subExp", expDate);

                            //Get needed accessToken
                            UserAccountUtil.checkToSeeIfUserHasPremiumGetAccessToken(appContext, expDate);
                            // The expiry is compared as epoch time. The activated or reactivated
                            // toast shows only while it is still in the future. An expired or
                            // unparsable value shows nothing, or the general error if parsing
                            // throws.
                            if (DateUtil.isUserPremiumBasedOnEpochTime(expDate)) {
                                if (subFoundOnLogin) {
                                    //Sub Found on Login
                                    ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_msg_reactivated));
                                } else {
                                    //Sub not found on login, must be new sub just activated
                                    ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_msg_activated));
                                }
                            }
                        } catch (Exception e) {
                            ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_error_general));
                            e.printStackTrace();
                        }
                        break;
                    default:
                        ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_error_general));
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                Log.e(TAG, e.toString());

                //Did launch user login and couldnt find sub when trying to validate at the server
                if (subFoundOnLogin && launchedUserLogin && !SharedPrefsUtil.getPreferenceValue(appContext, "isPremiumUser",
                        false)) {
                    ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_error_cant_find_sub));
                } else {
                    // The exception message is appended to the localized text, so the toast may
                    // carry raw network error text.
                    ApiUtil.toastMessage(appContext, appContext.getString(R.string.txt_server_error_fail_to_validate) + e.getMessage());
                }
            }
        });
    }

    /**
     * userName is the only key sent; 204 means no such user.
     */
    public static void sendPasswordResetEmail (final Context appContext, String userName, final ProgressBar progressBar, final Dialog forgotPasswordDialog) {
        ApiInterface apiInterface = ApiClient.getApiInterface();
        Call<ResponseBody> call = apiInterface.sendPasswordResetEmail(userName);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();
                Log.d(TAG, "statusCode=" + statusCode);
                switch (statusCode) {
                    case 200:
                        try {
                            // This success text is a literal and is not taken from string
                            // resources like the other messages.
                            Toast.makeText(appContext, "Password reset email sent!", Toast.LENGTH_LONG).show();
                            ApiUtil.changeProgressBarVisibilityToGone(progressBar);
                            // The dialog is dismissed on every outcome, success or failure, so the
                            // user must reopen it to retry.
                            forgotPasswordDialog.dismiss();
                        } catch (Exception e) {
                            ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                            e.printStackTrace();
                            forgotPasswordDialog.dismiss();
                        }
                        break;
                    case 204:
                        ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_user_not_found), progressBar);
                        forgotPasswordDialog.dismiss();
                        break;
                    default:
                        ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                        forgotPasswordDialog.dismiss();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_general), progressBar);
                forgotPasswordDialog.dismiss();
                Log.e(TAG, e.toString());
            }
        });
    }

    public static void deleteProfile (final Context appContext, final Activity activity, final ProgressBar progressBar) {
        // Returns before any request when no refresh token is stored. The progress bar is not
        // touched on that path.
        String userid = Integer.toString(SharedPrefsUtil.getPreferenceValue(appContext, "userid", 0));
        String refreshToken = SharedPrefsUtil.getPreferenceValue(appContext, "refreshToken", "");

        if (userid.trim().isEmpty() || refreshToken.trim().isEmpty()) {
            return;
        }
        ApiInterface apiInterface = ApiClient.getApiInterface();
        Call<ResponseBody> call = apiInterface.deleteProfile(userid, refreshToken);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();
                Log.d(TAG, "statusCode=" + statusCode);
                switch (statusCode) {
                    case 200:
                        try {
                            // Local logout and deletion happen only after the server confirms with
                            // 200. A 204 or any other status leaves the local account intact.
                            UserAccountUtil.LogoutAndDeleteUser(appContext, activity);
                            ApiUtil.changeProgressBarVisibilityToGone(progressBar);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 204:
                        ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_user_not_found), progressBar);
                        break;
                    default:
                        ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_unable_to_delete_user), progressBar);
                        break;

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                Log.e(TAG, e.toString());
                ApiUtil.toastMessageHideProgressBar(appContext, appContext.getString(R.string.txt_server_error_unable_to_delete_user), progressBar);
            }
        });
    }
}
