package com.dorlelix.android.drawer.Account;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.login.LoginManager;
import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.DorlelixApplication;
import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.drawer.HistoryDAO;
import com.dorlelix.android.drawer.HomeFragment;
import com.dorlelix.android.util.DorlelixConstants;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.UserAccountUtil;
import com.dorlelix.android.util.Util;

import io.realm.Realm;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends Fragment {

    public Context context;

    public NotLoggedInFragment NotLogged = new NotLoggedInFragment();
    public ImageView menuButton, logOutButton;
    public CustomFontTextView saveProfileButton;
    public ProgressBar progressBar;
    public Boolean premium = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_my_account, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        context = getActivity();
        if (getArguments() != null)
            if (getArguments().getBoolean("Premium"))
                premium = true;


        menuButton = (ImageView) view.findViewById(R.id.btnMenu);
        logOutButton = (ImageView) view.findViewById(R.id.btnAccountLogOut);
        saveProfileButton = (CustomFontTextView) view.findViewById(R.id.btnSaveProfile);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // The stored login flag decides which child screen shows first. Only a logged-in user
        // triggers the history download.
        if (SharedPrefsUtil.getPreferenceValue(context, "isUserLoggedIn", false)) {
            SwitchFragment(1);
            DownloadHistorySessionFromServer();
        } else
            SwitchFragment(0);

        Log.v("Premium Boolean", premium.toString());

        // Premium mode shows a close icon that pops this screen. Otherwise the button opens the
        // drawer.
        if (premium) {
            menuButton.setImageResource(R.drawable.icon_close_2);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        } else {
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity) getActivity()).OpenDrawer();
                }
            });
        }

        NotLogged.setOnAccountStateChange(new AccountStateChangeListener() {
            @Override
            public void onLogin(boolean isLoggedIn, String message) {
                SharedPrefsUtil.writePreferenceValue(context, "isUserLoggedIn", isLoggedIn);

                if (isLoggedIn) {
                    if (!premium) {
                        SwitchFragment(1);
                        WelcomeMsg(message);
                    } else {

                        // In premium mode the menu button pops the back stack, so clicking it
                        // closes this screen.
                        menuButton.performClick();
                        ((HomeActivity) getActivity()).SetAccountName(true);

                    }
                }
            }

            @Override
            public void onLogin(final boolean isLoggedIn, final JSONObject json) {

                if (!isLoggedIn) {
                    // Posted to the UI thread so the toast works when this callback arrives from a
                    // background thread. A missing "message" key gives "".
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast toast = Toast.makeText(getActivity(), json.optString("message"), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    });
                } else {
                    // optString and optBoolean never throw here: a missing key stores "" or false.
                    SharedPrefsUtil.writePreferenceValue(context, "isUserLoggedIn", isLoggedIn);
                    SharedPrefsUtil.writePreferenceValue(context, "userID", json.optString("_id"));
                    SharedPrefsUtil.writePreferenceValue(context, "profilePicURL", json.optString("profilePictureUrl"));
                    SharedPrefsUtil.writePreferenceValue(context, "profileEmail", json.optString("emailAddress"));
                    SharedPrefsUtil.writePreferenceValue(context, "profileFirstName", json.optString("firstName"));
                    SharedPrefsUtil.writePreferenceValue(context, "profileLastName", json.optString("lastName"));
                    SharedPrefsUtil.writePreferenceValue(context, "profileGender", json.optString("gender"));
                    SharedPrefsUtil.writePreferenceValue(context, "profileBirthDay", json.optString("dateOfBirth"));
                    SharedPrefsUtil.writePreferenceValue(context, "profileProfession", json.optString("profession"));
                    SharedPrefsUtil.writePreferenceValue(context, "isPremiumUser", json.optBoolean("premiumMember"));

                    if(json.optBoolean("premiumMember"))
                        UserAccountUtil.makeUserPremiumSendToHomeActivityWithWelcomeMessage(context);




                    // Non-premium accounts get empty subscription fields, so values left by an
                    // earlier premium login do not persist.
                    if (json.optBoolean("premiumMember")) {
                        SharedPrefsUtil.writePreferenceValue(context, "subscriptionExpirationDate", json.optString("subscriptionExpirationDate"));
                        SharedPrefsUtil.writePreferenceValue(context, "subscriptionProductId", json.optString("subscriptionProductId"));

                    } else {

                        SharedPrefsUtil.writePreferenceValue(context, "subscriptionExpirationDate", "");
                        SharedPrefsUtil.writePreferenceValue(context, "subscriptionProductId", "");
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (!premium) {
                                SwitchFragment(1);
                                WelcomeMsg("Welcome to Dorlelix!");
                            } else {
                                menuButton.performClick();
                                // If the host is not a HomeActivity, the cast fails, and
                                // HomeActivity is started instead.
                                try{
                                    ((HomeActivity) getActivity()).SetAccountName(true);
                                }catch(ClassCastException e){
                                    startActivity(new Intent(getContext(), HomeActivity.class));
                                }

                            }
                        }
                    });
                }
            }

        });

        logOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLogOutDialog();
            }
        });

        saveProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // The save button is visible only in state 1, so the child in the holder is
                // expected to be a LoggedInFragment.
                LoggedInFragment LoggedIn = (LoggedInFragment) getChildFragmentManager().findFragmentById(R.id.child_account_fragment_holder);
                LoggedIn.UpdateProfile();
            }
        });

        HandleBackStackFragment();

    }


    /**
     * Position 0 shows the not-logged-in child and hides the logout and save buttons. Position 1
     * shows a new LoggedInFragment and reveals them. Other values show NotLogged and leave the
     * buttons as they were.
     */
    private void SwitchFragment(int position) {


        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = NotLogged;

        // Gives the child a back reference to this fragment on every switch.
        NotLogged.account = MyAccount.this;

        switch (position) {
            case 0:
                fragment = NotLogged;
                logOutButton.setVisibility(View.GONE);
                saveProfileButton.setVisibility(View.GONE);
                if (premium) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("Premium", true);
                    fragment.setArguments(bundle);
                }
                break;
            case 1:
                fragment = new LoggedInFragment();

                ((LoggedInFragment) fragment).account = MyAccount.this;

                logOutButton.setVisibility(View.VISIBLE);
                saveProfileButton.setVisibility(View.VISIBLE);
        }
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // The tag "frag" is how the logout path finds and removes the current child.
        ft.replace(R.id.child_account_fragment_holder, fragment, "frag");
        // Allows the commit after state is saved, since login callbacks may arrive late. The
        // transaction can then be lost on restore.
        ft.commitAllowingStateLoss();

        Util.FullScreen(getActivity());
    }


    /**
     * Shows a cancelable dialog that dismisses itself after 2500 ms.
     */
    private void WelcomeMsg(String msg) {

        final AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(true)
                .show();

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                alert.dismiss();
            }
        };

        handler.postDelayed(runnable, 2500);
    }

    private void ShowLogOutDialog(){

        new AlertDialog.Builder(getActivity())
                .setTitle("Log out?")
                .setIcon(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_dialog_alert))
                .setMessage("Are you sure you want to log out?")
                .setCancelable(false)
                .setPositiveButton("Log out", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Clears the login flag and id before premium deactivation and the
                        // Facebook logout, then resets the drawer and leaves this screen.
                        SharedPrefsUtil.writePreferenceValue(context, "isUserLoggedIn", false);
                        SharedPrefsUtil.writePreferenceValue(context, "userID", "");

                        if (
                                SharedPrefsUtil.getPreferenceValue(context, "isPremiumUser", false))
                            UserAccountUtil.deactivatePremium(context, true);

                        if ((SharedPrefsUtil.getPreferenceValue(context, "TrialActive", false))) {
                            SharedPrefsUtil.writePreferenceValue(context, "TrialActive", false);
                        }



                        LoginManager.getInstance().logOut();

                        Util.DeleteProfileImage(getActivity());
                        ((HomeActivity) getActivity()).SetAccountName(false);
                        ((HomeActivity) getActivity()).SetDrawerProfilePic(R.drawable.profile_pic_placeholder);

                        // Removes the child found by tag "frag" before switching the activity's
                        // content.
                        getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("frag")).commit();
                        ((HomeActivity) getActivity()).SwitchFragment(1, R.anim.slide_in_right, R.anim.slide_out_left);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The view must be focusable in touch mode and hold focus to receive the back key. Nothing is
     * set up when there is no view yet.
     */
    private void HandleBackStackFragment() {
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down event is handled. Returning true consumes back so the
                    // activity does not also handle it.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {


                            // With no child back stack, this screen is popped and replaced by
                            // HomeFragment. Otherwise back goes to the activity.
                            if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                                getFragmentManager().popBackStack();
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.replace(R.id.content_frame, new HomeFragment());
                                ft.commit();
                            } else {
                                getActivity().onBackPressed();
                            }

                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Connect, read and write each time out after 60 seconds.
     */
    public OkHttpClient httpClient = new OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private void DownloadHistorySessionFromServer(){

        // userID falls back to "" when no id is stored, and that value is still posted.
        Log.v("ServerDownLoad","Started with ID: " + SharedPrefsUtil.getPreferenceValue(context, "userID",""));
        FormBody body =
                new FormBody.Builder()
                .add("userId",SharedPrefsUtil.getPreferenceValue(context,"userID",""))
                .build();

        final Request request = new Request.Builder()
                .url(DorlelixConstants.APIDownloadSession)
                .post(body)
                .build();

        // enqueue runs both callbacks off the main thread, so nothing here may touch views
        // directly.
        httpClient.newCall(request).enqueue(new Callback() {

            // This field shares its name with the onResponse parameter. Inside onResponse,
            // this.response is the parsed JSON and response is the HTTP response.
            public JSONObject response = null;

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.v("ServerDownLoad","failed");
            }

            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onResponse(Call call, Response response) throws IOException {
                // Closing before throwing releases the connection when the server answers with a
                // non-2xx code.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                } else {
                    Log.v("ServerDownLoad", "Granted");

                    try {

                        // string() reads the whole body once and closes it, so the body cannot be
                        // read again.
                        this.response = new JSONObject(response.body().string());
                        Log.v("ObjectFromServer", "Sucessful: " + this.response);
                        JSONArray jarray = this.response.getJSONArray("sessions");
                        Log.v("JsonArray",jarray.toString());


                        for(int n = 0; n<jarray.length(); n++){


                            // Realm instances are tied to the thread that opened them, so this one
                            // is opened on the OkHttp callback thread rather than reused from the
                            // UI thread.
                            realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());

                            // Sessions whose realmKey already exists locally are skipped, so
                            // downloading again never duplicates history rows. The instance is
                            // closed on this branch and in the finally below, so each pass opens
                            // and closes its own.
                            if(realm.where(HistoryDAO.class).equalTo("realmKey",jarray.getJSONObject(n).get("realmKey").toString()).findFirst() != null){

                                Log.v("SessionRealmKeyExists","Conflict: " + jarray.getJSONObject(n).get("sessionType").toString());
                                realm.close();
                            }else{

                                JSONObject object = new JSONObject();

                                object.put("realmKey",jarray.getJSONObject(n).get("realmKey"));
                                // Keeps only the first ten characters of createdAt. A shorter
                                // string throws StringIndexOutOfBoundsException, which the
                                // JSONException handler does not catch.
                                object.put("date", jarray.getJSONObject(n).get("createdAt").toString().substring(0,10));
                                // Rows built from server data are marked synced because they
                                // already exist remotely.
                                object.put("synced",true);
                                object.put("sessionVoiceHistory",jarray.getJSONObject(n).get("sessionVoiceHistory"));
                                object.put("wakingVoiceHistory",jarray.getJSONObject(n).get("wakingVoiceHistory"));
                                object.put("sessionMusicHistory",jarray.getJSONObject(n).get("sessionMusicHistory"));
                                object.put("wakingMusicHistory",jarray.getJSONObject(n).get("wakingMusicHistory"));
                                object.put("sessionName",jarray.getJSONObject(n).get("sessionName"));
                                object.put("sessionType",jarray.getJSONObject(n).get("sessionType"));
                                // session24Hours keeps the raw server hour before the 12-hour
                                // conversion below.
                                object.put("session24Hours",jarray.getJSONObject(n).get("sessionHours"));


                                if (jarray.getJSONObject(n).get("sessionType").toString().equals("sleep")) {

                                    // Converts the server's 24-hour value to 12-hour form for
                                    // sleep sessions: 0 becomes 12 am, 1 to 11 stay am, and 15
                                    // becomes 3 pm.
                                    int hours=(int)jarray.getJSONObject(n).get("sessionHours");
                                    if(hours==0) {
                                        object.put("alarmAMPM", "am");
                                        object.put("sessionHours",12);
                                    } else if(hours<12) {
                                        object.put("alarmAMPM", "am");
                                        object.put("sessionHours",jarray.getJSONObject(n).get("sessionHours"));
                                    } else {
                                        object.put("alarmAMPM", "pm");
                                        object.put("sessionHours",(int)jarray.getJSONObject(n).get("sessionHours") - 12);}
                                } else
                                    object.put("sessionHours",jarray.getJSONObject(n).get("sessionHours"));

                                // The rating is compared as text, so both the number 3 and the
                                // string "3" map to 3. Any value other than 1 to 5 is stored as 0.
                                if (jarray.getJSONObject(n).get("sessionRating").toString().equals("1"))
                                    object.put("sessionRating",1);
                                else if(jarray.getJSONObject(n).get("sessionRating").toString().equals("2"))
                                    object.put("sessionRating",2);
                                else if(jarray.getJSONObject(n).get("sessionRating").toString().equals("3"))
                                    object.put("sessionRating",3);
                                else if(jarray.getJSONObject(n).get("sessionRating").toString().equals("4"))
                                    object.put("sessionRating",4);
                                else if(jarray.getJSONObject(n).get("sessionRating").toString().equals("5"))
                                    object.put("sessionRating",5);
                                else
                                    object.put("sessionRating",0);

                                object.put("sessionMinutes", jarray.getJSONObject(n).get("sessionMinutes"));

                                try{
                                    realm.beginTransaction();

                                    realm.createObjectFromJson(HistoryDAO.class, object);

                                    realm.commitTransaction();
                                }finally {
                                    realm.close();
                                }
                                Log.v("JsonArrayObject",jarray.getJSONObject(n).toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reassigned for every downloaded session inside the network callback.
     */
    public Realm realm;

}
