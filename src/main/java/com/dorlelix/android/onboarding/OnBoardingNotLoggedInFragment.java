package com.dorlelix.android.onboarding;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.dorlelix.android.R;
import com.dorlelix.android.api.ApiCallsLegacy;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.drawer.Account.AccountStateChangeListener;
import com.dorlelix.android.drawer.Account.ForgotPasswordDialog;
import com.dorlelix.android.util.AnalyticsUtil;
import com.dorlelix.android.util.IntentBuilderUtil;
import com.dorlelix.android.util.DorlelixConstants;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.UserAccountUtil;
import com.dorlelix.android.util.Util;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OnBoardingNotLoggedInFragment extends Fragment {
    // facebook
    public CallbackManager callbackManager;
    public com.facebook.login.widget.LoginButton facebookLoginButton;
    public FrameLayout customFacebookLoginButton;
    public TextView loginTitle;
    public TextView or;
    public Button forgotPasswordButton;
    public ImageView backButton;
    public boolean createAccountMode = false;
    public boolean loginRequested = false;

    public RelativeLayout parentView;
    public Context context;
    public ProgressBar progressBar;

    // non-facebook accounts
    public EditText emailField;
    public EditText passwordField;
    public TextView nextButton;
    public TextView createAccountMessage;
    public TextView createAccountTitle;
    public TextView accountLoginButton;

    public AccountStateChangeListener stateChangeListener;
    /**
     * Content type of the receipt upload in SendReceiptToServer.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is shared by all requests from this fragment. It waits up to 60 seconds each for
     * connecting, reading and writing.
     */
    public OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public void setOnAccountStateChange(AccountStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void setParentView(RelativeLayout parentView) {
        this.parentView = parentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_on_boarding_not_logged_in, container, false);

        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();

        Bundle bundle = getArguments();

        if(bundle != null) {
            // A missing "createAccount" argument leaves the flag false, so the fragment opens in
            // login mode.
            createAccountMode = bundle.getBoolean("createAccount");
        }



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending profile tracker so a late profile change does not start a login for a
        // fragment whose views are gone.
        if (mProfileTracker != null) mProfileTracker.stopTracking();

        // hideSoftInputFromWindow needs the window token of the focused view, so nothing is hidden
        // when no view has focus.
        if(getActivity().getCurrentFocus() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the callback registered on facebookLoginButton never fires,
        // because the SDK delivers the login result through the CallbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored here because the asynchronous callbacks below write preferences and start
        // activities through this context.
        context = getActivity();

        facebookLoginButton = (LoginButton) view.findViewById(R.id.btnOnBoardingFacebookLogin);
        customFacebookLoginButton = (FrameLayout) view.findViewById(R.id.btnCustomFacebookLogin);
        loginTitle = (TextView) view.findViewById(R.id.loginTitle);
        forgotPasswordButton = (Button) view.findViewById(R.id.btnOnBoardingForgotPassword);
        backButton = (ImageView) view.findViewById(R.id.btnOnBoardingBack);
        emailField = (EditText) view.findViewById(R.id.onBoardingEditTextEmail);
        passwordField = (EditText) view.findViewById(R.id.onBoardingEditTextPassword);
        nextButton = (TextView) view.findViewById(R.id.btnNext);
        createAccountMessage = (TextView) view.findViewById(R.id.createAccountMessage);
        createAccountTitle = (TextView) view.findViewById(R.id.createAccountTitle);
        accountLoginButton = (TextView) view.findViewById(R.id.btnAccountLogin);
        or = (TextView) view.findViewById(R.id.or);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        AnalyticsUtil.logEvent(getContext(), "scr_AccountEmail");

        // Util.FullScreen is re-applied each time a field loses focus.
        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    Util.FullScreen(getActivity());
                }
            }
        });

        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    Util.FullScreen(getActivity());
                }
            }
        });

        forgotPasswordButton.setTypeface(CustomFontTextView.getFont(getActivity(), "SFUIDisplay-Bold.ttf"));

        // Binds the SDK login flow to this fragment, so its result comes back through this
        // fragment's onActivityResult rather than the activity's.
        facebookLoginButton.setFragment(this);

        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        accountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();
                // Set after showLogin, so the back button first returns to the create-account view
                // instead of leaving the fragment.
                loginRequested = true;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back undoes a login switch made from create-account mode. Otherwise it pops this
                // fragment off the back stack.
                if (loginRequested) {
                    showCreateAccount();
                    loginRequested = false;
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        customFacebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // The visible custom button only triggers the SDK LoginButton, so that button's
                // read permissions and registered callback are the ones that apply. onCancel and
                // onError hide the progress bar again.
                facebookLoginButton.performClick();
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new ForgotPasswordDialog();
                newFragment.setCancelable(false);
                newFragment.show(getFragmentManager(), "forgotPasswordDialog");
            }
        });

        // Callback registration
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {

                GraphRequest request =  GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        Profile profile;
                        if (Profile.getCurrentProfile() == null) {
                            // With no current profile yet, LoginWithFacebook waits for the first
                            // profile change. The tracker stops itself after that one change, so
                            // the login runs once per Facebook sign-in. onDestroyView also stops
                            // it in case the change never arrives.
                            mProfileTracker = new ProfileTracker() {
                                @Override
                                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                    Profile profile = Profile.getCurrentProfile();
                                    Profile.setCurrentProfile(currentProfile);
                                    LoginWithFacebook(profile, object);

                                    mProfileTracker.stopTracking();
                                }
                            };

                        } else {
                            profile = Profile.getCurrentProfile();
                            LoginWithFacebook(profile, object);
                        }
                    }
                });

                Bundle parameters = new Bundle();
                // The "email" field is required. If the user withholds the email permission, the
                // Graph response has no email and LoginWithFacebook stops before any server call.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(FacebookException error) {
                Log.v("RESULT", "ERROR " + error);
                progressBar.setVisibility(View.GONE);
            }

        });

        emailField.setTypeface(CustomFontTextView.getFont(getActivity(), "SFUIDisplay-Bold.ttf"));

        passwordField.setTypeface(CustomFontTextView.getFont(getActivity(), "SFUIDisplay-Bold.ttf"));

        StyleEditText(facebookLoginButton, ContextCompat.getColor(getActivity(), R.color.facebook_btn_color));

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // Checks run in order: empty email, then email format, then empty password. Only
                // the first failure is shown. The emptiness checks use the raw text, while the
                // request sends trimmed text.
                if (emailField.length() == 0) {
                    builder.setMessage("Please enter your email")
                            .setTitle(R.string.app_name)
                            .setIcon(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_dialog_alert))
                            .setCancelable(true)
                            .show();
                } else if (Util.isValidEmail(emailField.getText().toString()) == false) {
                    builder.setMessage("Please enter valid email address")
                            .setTitle(R.string.app_name)
                            .setIcon(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_dialog_alert))
                            .setCancelable(true)
                            .show();
                } else if (passwordField.length() == 0) {
                    builder.setMessage("Please enter a password")
                            .setTitle(R.string.app_name)
                            .setIcon(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_dialog_alert))
                            .setCancelable(true)
                            .show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // createAccountMode is set by showCreateAccount and showLogin, so the visible
                    // mode decides between register and login.
                    if (createAccountMode) {
                        ApiCallsLegacy.registerUserLegacy(getActivity(), context, emailField.getText().toString().trim(), passwordField.getText().toString().trim(), progressBar, IntentBuilderUtil.getTrialOnBoardingActivityIntent(context));
                    } else {
                    ApiCallsLegacy.loginUserLegacy(getActivity(), context, emailField.getText().toString().trim(), passwordField.getText().toString().trim(), progressBar, IntentBuilderUtil.getTrialOnBoardingActivityIntent(getContext()));
                    }


                }
            }
        });

        if (createAccountMode) {
            showCreateAccount();
        } else {
            showLogin();
        }
    }

    public ProfileTracker mProfileTracker;

    private void LoginWithFacebook(Profile profile, JSONObject json) {
        // A null object means the Graph request failed. Logging out of Facebook clears the granted
        // session, so the next attempt starts a fresh login. The catch covers getActivity()
        // returning null once the fragment is detached.
        if (json == null || json.optString("email").trim().isEmpty()) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), getString(R.string.txt_facebook_insufficient_perm_error), Toast.LENGTH_LONG).show();
                        LoginManager.getInstance().logOut();
                        progressBar.setVisibility(View.GONE);
                    }
                });

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return;
        }

        // Profile picture URL requested at 208 by 208 pixels. The email comes from the Graph
        // response, and the other fields come from the Facebook profile.
        RequestBody registerBody = new FormBody.Builder()
                .add("emailAddress", json.optString("email"))
                .add("firstName", profile.getFirstName())
                .add("lastName", profile.getLastName())
                .add("facebookProfileId", profile.getId())
                .add("platform", "android")
                .add("profilePictureUrl", String.valueOf(profile.getProfilePictureUri(208,208)))
                .build();

        Request request = new Request.Builder()
                .url(DorlelixConstants.APILoginWithFacebook)
                .post(registerBody)
                .build();

        // OkHttp runs these callbacks on a background thread, so every view or Toast update goes
        // through runOnUiThread. getActivity() can be null if the fragment was detached during the
        // 60 second timeouts.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), getString(R.string.txt_server_error_general), Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (!response.isSuccessful()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), getString(R.string.txt_server_error_general), Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    return;
                }

                try {
                    // The body can be read only once, so it is kept in responseBody for both
                    // logging and parsing.
                    String responseBody = response.body().string();
                    Log.d("checking", responseBody);
                    JSONObject data = new JSONObject(responseBody);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    // Only a true "success" counts; the user ID is stored before PremiumHandling
                    // because SendReceiptToServer and ServerValidation read "userID" back from
                    // preferences to build their requests.
                    if (data.optBoolean("success")) {
                        SharedPrefsUtil.writePreferenceValue(context, "userID", data.optString("userId"));

                        if (data.optJSONObject("settings") != null) {

                            JSONObject settings = data.optJSONObject("settings");

                            SharedPrefsUtil.writePreferenceValue(context, "notifications", settings.optString("notifications"));

                            SharedPrefsUtil.writePreferenceValue(context, "timer", settings.optString("timer"));

                            SharedPrefsUtil.writePreferenceValue(context, "previouslyPurchasedPremium", settings.optBoolean("previouslyPurchasedPremium"));

                            SharedPrefsUtil.writePreferenceValue(context, "motionSensitivity", settings.optString("motionSensitivity"));

                            JSONObject stats = settings.optJSONObject("stats");

                            if (stats != null) {
                                // Each stat must arrive as numeric text. A missing key gives an
                                // empty string, and parseFloat then throws NumberFormatException,
                                // which neither catch below handles.
                                SharedPrefsUtil.writePreferenceValue(context, "timesTuned", Float.parseFloat(stats.optString("timesTuned")));

                                SharedPrefsUtil.writePreferenceValue(context, "minutesTuned", Float.parseFloat(stats.optString("minutesTuned")));

                                SharedPrefsUtil.writePreferenceValue(context, "totalSessions", Float.parseFloat(stats.optString("totalSessions")));

                                SharedPrefsUtil.writePreferenceValue(context, "totalMinutes", Float.parseFloat(stats.optString("totalMinutes")));

                                // An empty "citiesExplored" leaves the locally stored "cities"
                                // value unchanged instead of blanking it.
                                if (!stats.optString("citiesExplored").isEmpty()) {
                                    SharedPrefsUtil.writePreferenceValue(context, "cities", stats.optString("citiesExplored"));
                                }
                            }
                        }

                        Log.v("timer", SharedPrefsUtil.getPreferenceValue(context, "timer", "5"));

                        // This reads the flag just written from "settings". If the response had no
                        // settings, it reads whatever value was stored before.
                        if (SharedPrefsUtil.getPreferenceValue(context, "previouslyPurchasedPremium", false)){

                            UserAccountUtil.makeUserPremiumSendToHomeActivityWithWelcomeMessage(context);

                        } else {

                            PremiumHandling();

                            /*logged in as from the account screen, and on as after the e-mail login from the onboarding*/
                            ApiCallsLegacy.loginUserWithFacebookLegacy(getActivity(), context, AccessToken.getCurrentAccessToken().getToken(), profile, json, progressBar, IntentBuilderUtil.getTrialOnBoardingActivityIntent(context));

                        }
                    } else {
                        // errorMessage is shown as the server sent it. The progress bar was
                        // already hidden above, for success and failure alike.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, data.optString("errorMessage"), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (NullPointerException e){
                    Log.e("checking", "null");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*the Facebook sign-up callback of another revision of LoginWithFacebook (decompiled as OnBoardingNotLoggedInFragment$9
      and $9$3): it reads {user, message}, which /loginWithFacebook does not answer, so nothing creates it*/
    private class FacebookSignUpCallback implements Callback {
        public JSONObject jsonResponse;

        public FacebookSignUpCallback() {
            JSONObject noResponse = null;
            this.jsonResponse = noResponse;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();

            try {
                getActivity().runOnUiThread(serverErrorMessage);
            } catch (NullPointerException nullPointerException) {
                //getActivity() is null once the fragment is detached
                nullPointerException.printStackTrace();
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
                try {
                    // If parsing fails, jsonResponse keeps its null start value while the UI
                    // runnable below still runs.
                    this.jsonResponse = new JSONObject(response.body().string());
                    PremiumHandling();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPrefsUtil.writePreferenceValue(context, "userID", jsonResponse.optJSONObject("user").optString("_id"));
                            SharedPrefsUtil.writePreferenceValue(context, "facebookID", jsonResponse.optJSONObject("user").optString("facebookProfileId"));
                            SharedPrefsUtil.writePreferenceValue(context, "profilePicURL", jsonResponse.optJSONObject("user").optString("profilePictureUrl"));
                            SharedPrefsUtil.writePreferenceValue(context, "profileEmail", jsonResponse.optJSONObject("user").optString("emailAddress"));
                            SharedPrefsUtil.writePreferenceValue(context, "profileFirstName", jsonResponse.optJSONObject("user").optString("firstName"));
                            SharedPrefsUtil.writePreferenceValue(context, "profileLastName", jsonResponse.optJSONObject("user").optString("lastName"));
                            SharedPrefsUtil.writePreferenceValue(context, "profileGender", jsonResponse.optJSONObject("user").optString("gender"));
                            SharedPrefsUtil.writePreferenceValue(context, "profileBirthDay", jsonResponse.optJSONObject("user").optString("dateOfBirth"));
                            SharedPrefsUtil.writePreferenceValue(context, "profileProfession", jsonResponse.optJSONObject("user").optString("profession"));
                            SharedPrefsUtil.writePreferenceValue(context, "isPremiumUser", jsonResponse.optJSONObject("user").optBoolean("premiumMember"));
                            // Premium users are sent on with a welcome message. The subscription
                            // fields below are stored in either case.
                            if (jsonResponse.optJSONObject("user").optBoolean("premiumMember")) {
                                UserAccountUtil.makeUserPremiumSendToHomeActivityWithWelcomeMessage(context);
                            }
                            if (jsonResponse.optJSONObject("user").optBoolean("premiumMember")) {
                                SharedPrefsUtil.writePreferenceValue(context, "subscriptionExpirationDate", jsonResponse.optJSONObject("user").optString("subscriptionExpirationDate"));
                                SharedPrefsUtil.writePreferenceValue(context, "subscriptionProductId", jsonResponse.optJSONObject("user").optString("subscriptionProductId"));
                            } else {
                                // Non-premium accounts get both subscription keys reset to empty,
                                // so no earlier subscription stays in preferences.
                                SharedPrefsUtil.writePreferenceValue(context, "subscriptionExpirationDate", "");
                                SharedPrefsUtil.writePreferenceValue(context, "subscriptionProductId", "");
                            }
                            // Copied to a local first, so the null check and the call see the same
                            // listener.
                            AccountStateChangeListener listener = stateChangeListener;
                            if (listener != null) {
                                listener.onLogin(true, jsonResponse.optString("message"));
                            }
                        }
                    });
                } catch (NullPointerException nullPointerException) {
                    //getActivity() is null once the fragment is detached
                    nullPointerException.printStackTrace();
                }

                // Logged for every successful HTTP response, whether or not parsing worked.
                AnalyticsUtil.singleInAppEvent(getContext(), "btn_ContinueWithFacebook", "isNewUser", String.valueOf(true));
                return;
            }
            Log.e("EmailSignUpFacebook", "Signup Failed(OnResponse)");

            try {
                getActivity().runOnUiThread(serverErrorMessage);
            } catch (NullPointerException nullPointerException) {
                //getActivity() is null once the fragment is detached
                nullPointerException.printStackTrace();
            }

            Log.e("EmailSignUpFacebook", "Signup Failed(OnResponse)");
            // The response is closed before the throw, because its body is never read on this
            // path.
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        /*$9$1 and $9$2, not in the repository: the server error of LoginWithFacebook's callback*/
        private final Runnable serverErrorMessage = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), getString(R.string.txt_server_error_general), Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }
        };
    }

    private void PremiumHandling(){
        try {
            // A receipt is uploaded only once per install, and only for a user already marked as a
            // previous premium purchaser. Every other case asks the server for the account's
            // premium state instead.
            if(!SharedPrefsUtil.getPreferenceValue(context, "PurchaseSentToServer", false) && SharedPrefsUtil.getPreferenceValue(context, "previouslyPurchasedPremium", false)) {
                Log.v("Purchase", "saving purchase to account");
                SendReceiptToServer();
                // The flag is written as soon as the upload is queued, and the server's answer
                // never changes it. If building the body throws JSONException, this line is
                // skipped and the flag stays false.
                com.dorlelix.android.util.SharedPrefsUtil.writePreferenceValue(context, "PurchaseSentToServer", true);
            } else {
                Log.v("Purchase", "check if account is originally premium");
                ServerValidation();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void SendReceiptToServer() throws JSONException {
        RequestBody receiptBody;
        // On API 19 the body is assembled as text. It has the same shape as the other branch:
        // {userId, receipt:{data, signature}, platform}. "autoRenewing" is added only when the
        // stored receipt has that key. In both branches a missing or malformed stored "receipt"
        // throws JSONException, which PremiumHandling catches.
        if (Build.VERSION.SDK_INT == 19) {
        JSONObject r = new JSONObject(com.dorlelix.android.util.SharedPrefsUtil.getPreferenceValue(context, "receipt", ""));
        String requestBody = "{"
                + "   \"userId\":\"" + com.dorlelix.android.util.SharedPrefsUtil.getPreferenceValue(context, "userID", "") + "\","
                + "   \"receipt\":{"
                + "      \"data\":{"
                + "         \"orderId\":\"" + r.optString("orderId") + "\","
                + "         \"packageName\":\"" + r.optString("packageName") + "\","
                + "         \"productId\":\"" + r.optString("productId") + "\","
                + "         \"purchaseTime\":" + r.optLong("purchaseTime") + ","
                + "         \"purchaseState\":" + r.optInt("purchaseState") + ","
                + "         \"purchaseToken\":\"" + r.optString("purchaseToken") + "\"" + ((r.has("autoRenewing") == true) ? ",\"autoRenewing\":" + r.optBoolean("autoRenewing", false) : "")
                + "      },"
                + "      \"signature\":\"" + com.dorlelix.android.util.SharedPrefsUtil.getPreferenceValue(context,"signature","") + "\""
                + "   },"
                + "   \"platform\":\"android\"}";

            Log.v("PurchaseObjectSent", requestBody);
            receiptBody = RequestBody.create(JSON, requestBody);

        } else {
            JSONObject jsonObject = new JSONObject();
            // The stored receipt is parsed and nested unchanged as "data", so every key it holds
            // is sent.
            jsonObject.put("data", new JSONObject(com.dorlelix.android.util.SharedPrefsUtil.getPreferenceValue(context, "receipt", "")));
            jsonObject.put("signature", com.dorlelix.android.util.SharedPrefsUtil.getPreferenceValue(context, "signature", ""));

            JSONObject finalObject = new JSONObject();
            finalObject.put("userId", com.dorlelix.android.util.SharedPrefsUtil.getPreferenceValue(context, "userID", ""));
            finalObject.put("receipt", jsonObject);
            finalObject.put("platform", "android");
            finalObject.toString();

            Log.v("PurchaseObjectSent", finalObject.toString());
            receiptBody = RequestBody.create(JSON, String.valueOf(finalObject));
        }


        Request request = new Request.Builder()
                .url(DorlelixConstants.APIValidateReceipt)
                .post(receiptBody)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            public JSONObject responseJson = null;
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                Log.v("PurchaseUploaded", "toBackend");
                try {
                    responseJson = new JSONObject(response.body().string());
                    Log.v("ObjectFromServer", responseJson.toString());

                    // Only "JSONException" is caught here, so the response must contain a "user"
                    // object.
                    if(responseJson.optJSONObject("user").optBoolean("premiumMember")) {

                        UserAccountUtil.makeUserPremiumSendToHomeActivityWithWelcomeMessage(context);

                    } else {

                        UserAccountUtil.makeUserNotPremium(context);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void ServerValidation() {

        // The user ID comes from preferences, which LoginWithFacebook fills before calling
        // PremiumHandling.
        RequestBody prevPremiumBody = new FormBody.Builder()
                .add("userId", com.dorlelix.android.util.SharedPrefsUtil.getPreferenceValue(context, "userID",""))
                .build();

        Request request = new Request.Builder()
                .url(DorlelixConstants.APIGetUserById)
                .post(prevPremiumBody)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            public JSONObject responseJson = null;
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                try {
                    responseJson = new JSONObject(response.body().string());
                    Log.v("ObjectFromServer", responseJson.toString());

                    // Catching every Exception means a response without "user" is only logged, and
                    // the premium state is left as it was.
                    if (responseJson.optJSONObject("user").optBoolean("premiumMember")) {
                        UserAccountUtil.makeUserPremiumSendToHomeActivityWithWelcomeMessage(context);
                    } else {
                        UserAccountUtil.makeUserNotPremium(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void StyleEditText(View view, int color) {
        // Two equal colors give a solid fill. The corner radius is in pixels.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
        gradientDrawable.setCornerRadius(9);

        view.setBackground(gradientDrawable);

        // Only EditText targets get the font. The Facebook button passed in above gets just the
        // background.
        if (view instanceof EditText) {
            ((EditText) view).setTypeface(CustomFontTextView.getFont(getActivity(), "SFUIDisplay-Bold.ttf"));
        }
    }

    /**
     * Also sets createAccountMode, which nextButton reads to pick the register call.
     */
    private void showCreateAccount() {
        createAccountMode = true;
        createAccountMessage.setVisibility(View.VISIBLE);
        createAccountTitle.setVisibility(View.VISIBLE);
        accountLoginButton.setVisibility(View.VISIBLE);
        nextButton.setText("Continue");
        nextButton.setContentDescription("Continue");
        emailField.setHint("Email address");
        passwordField.setHint("Choose a password");
        loginTitle.setVisibility(View.GONE);
        customFacebookLoginButton.setVisibility(View.GONE);
        or.setVisibility(View.GONE);
        forgotPasswordButton.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) emailField.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.createAccountTitle);
    }

    private void showLogin() {
        createAccountMode = false;
        loginTitle.setVisibility(View.VISIBLE);
        customFacebookLoginButton.setVisibility(View.VISIBLE);
        or.setVisibility(View.VISIBLE);
        forgotPasswordButton.setVisibility(View.VISIBLE);
        nextButton.setText(getString(R.string.on_boarding_login));
        nextButton.setContentDescription(getString(R.string.on_boarding_login));
        emailField.setHint("Email");
        passwordField.setHint("Password");
        createAccountMessage.setVisibility(View.GONE);
        createAccountTitle.setVisibility(View.GONE);
        accountLoginButton.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) emailField.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.or);
    }
}
