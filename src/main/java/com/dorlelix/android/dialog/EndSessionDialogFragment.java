package com.dorlelix.android.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.DorlelixApplication;
import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.drawer.HistoryDAO;
import com.dorlelix.android.drawer.SessionHistory.HistoryDAOSerializer;
import com.dorlelix.android.drawer.SessionHistory.sessionMusicHistory;
import com.dorlelix.android.drawer.SessionHistory.sessionVoiceHistory;
import com.dorlelix.android.drawer.SessionHistory.wakingMusicHistory;
import com.dorlelix.android.drawer.SessionHistory.wakingVoiceHistory;
import com.dorlelix.android.util.AnalyticsUtil;
import com.dorlelix.android.util.DorlelixConstants;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.Util;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment shown when a session ends
 */
public class EndSessionDialogFragment extends Fragment {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public OkHttpClient client = new OkHttpClient();
    public CustomFontTextView quoteView, favouriteView, shareView, statsView, welcomeView;
    public ImageView closeButton;
    public String currentQuote;
    public Realm realm;
    public AddNewFavouriteDialogFragment favouriteDialog;
    public Context hostActivity;
    public boolean isFavourited = false;
    public String favouriteName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_end_session, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The favourite dialog posts itself as the event. Its message becomes the favourite name that
     * SaveHistory stores.
     */
    @Subscribe
    public void onMessageEvent(AddNewFavouriteDialogFragment event) {
        isFavourited = true;
        favouriteName = event.getMessage();
        favouriteView.setText(R.string.txt_session_favourited);
        favouriteView.setAlpha(0.5f);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so favourite events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(EndSessionDialogFragment.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(EndSessionDialogFragment.this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hostActivity = getActivity();
        quoteView = view.findViewById(R.id.txtQuote);
        favouriteView = view.findViewById(R.id.txtFavouriteSession);
        shareView = view.findViewById(R.id.txtShareSession);
        statsView = view.findViewById(R.id.txtViewStats);
        closeButton = view.findViewById(R.id.btnCloseDialog);
        welcomeView = view.findViewById(R.id.txtWelcomeFromDreamland);
        // One dialog instance is created per view and reused on every favourite click.
        favouriteDialog = new AddNewFavouriteDialogFragment("");
        AnalyticsUtil.logEvent(getContext(), "scr_Endsession");

        realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());

        //welcome message
        String message = getString(R.string.txt_session_ended);
        if (SharedPrefsUtil.getPreferenceValue(hostActivity, "currentModule", "").equals("focusModule"))
            message = getString(R.string.txt_session_ended_focus);

        // The first name is added, uppercased, only for a logged-in user with a non-empty name.
        // Otherwise the message just ends with "!".
        if (SharedPrefsUtil.getPreferenceValue(hostActivity, "isUserLoggedIn", false) && !SharedPrefsUtil.getPreferenceValue(hostActivity, "profileFirstName", "").isEmpty())
            welcomeView.setText(message + ", " + SharedPrefsUtil.getPreferenceValue(hostActivity, "profileFirstName", "").toUpperCase() + "!");
        else
            welcomeView.setText(message + "!");

        //view and behavior
        GetQuote();
        favouriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a favourite is confirmed, isFavourited stays true and the dialog can't be
                // opened again.
                if (!isFavourited) {
                    AnalyticsUtil.logEvent(getContext(), "btn_Favorite");
                    Bundle bundle = new Bundle();
                    SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
                    String date = format.format(new Date());
                    bundle.putString("date", date);
                    bundle.putInt("alarmHour", SharedPrefsUtil.getPreferenceValue(hostActivity, "hour", 0));
                    bundle.putInt("alarmMinute", SharedPrefsUtil.getPreferenceValue(hostActivity, "minute", 0));
                    bundle.putString("alarmAMPM", SharedPrefsUtil.getPreferenceValue(hostActivity, "ampm", "am"));
                    String moduleName = SharedPrefsUtil.getPreferenceValue(hostActivity, "currentModule", "napModule");
                    // Cuts the preference at its first uppercase 'M' and capitalises the rest, so
                    // "napModule" becomes "Nap". The value must contain an 'M'.
                    moduleName = moduleName.substring(0, moduleName.indexOf('M'));
                    bundle.putString("moduleName", moduleName.substring(0, 1).toUpperCase() + moduleName.substring(1));
                    favouriteDialog.setArguments(bundle);
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity state has been saved, instead of throwing.
                    getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, favouriteDialog).addToBackStack(null).commitAllowingStateLoss();
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.logEvent(getContext(), "btn_ShareQuote");
                ShareCompat.IntentBuilder
                        .from(getActivity())
                        .setText(quoteView.getText() + " via @Dorlelix")
                        .setType("text/plain")
                        .setChooserTitle("Share Dorlelix Quote")
                        .startChooser();
            }
        });
        statsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showWorkInProgressDialog(getActivity());
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * Save history to Realm and sync data last when the session ended
                 */

                closeButton.setOnClickListener(null); // once: the realm is closed below
                SaveHistory();
                Log.v("Local History", "Success");

                // Both counters go up by exactly one per session because the listener is cleared
                // above.
                SharedPrefsUtil.writePreferenceValue(hostActivity, "sessionPlayed",
                        SharedPrefsUtil.getPreferenceValue(hostActivity, "sessionPlayed", 0) + 1);
                SharedPrefsUtil.writePreferenceValue(hostActivity, "sessionPlayedForReview",
                        SharedPrefsUtil.getPreferenceValue(hostActivity, "sessionPlayedForReview", 0) + 1);

                //save the session to server
                if (SharedPrefsUtil.getPreferenceValue(hostActivity, "isUserLoggedIn", false)) {
                    //uploading data
                    try {
                        UploadHistorySessionToServer();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.v("Uploaded", "Success");
                }

                //close realm
                realm.close();
                // Finishes this activity and starts HomeActivity fresh instead of returning to it.
                getActivity().finish();
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                getFragmentManager().popBackStack();
                Util.FullScreen(getActivity());
            }
        });
    }

    private void GetQuote() {
        JSONArray quotes = null;
        try {
            // If the asset can't be read or parsed, quotes stays null, the quote view keeps its
            // layout text and currentQuote stays null.
            InputStream is = getActivity().getAssets().open("Session_End_Quotes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            quotes = new JSONArray(json);
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        }

        if (quotes != null && quotes.length() > 0) {
            // The upper bound is passed as the last valid index.
            int idx = Util.GetRandom(0, quotes.length() - 1);
            JSONObject quote = quotes.optJSONObject(idx);
            String text = quote.optString("text");
            String author = quote.optString("author");
            quoteView.setText("\"" + text + "\"\n\n -" + author);

            //vars for future use
            currentQuote = text;
        }
    }

    private void SaveHistory() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                //Date Format = weekday month day year
                SimpleDateFormat format = new SimpleDateFormat("EEEE MMM dd yyyy");
                String currentDateTime = format.format(new Date());

                //init data
                HistoryDAO historyDAO = realm.createObject(HistoryDAO.class);
                historyDAO.setID(UUID.randomUUID().toString());
                // Stored as weekday, month, day and year, uppercased, in the device's default
                // locale.
                historyDAO.setDate(currentDateTime.toUpperCase());
                historyDAO.setSynced(false);

                //assign values
                if (SharedPrefsUtil.getPreferenceValue(hostActivity, "currentModule", "").equals("sleepModule")) {
                    historyDAO.setModuleName("Sleep");
                    historyDAO.setSleepAlarmRingTone(SharedPrefsUtil.getPreferenceValue(hostActivity, "sleepAlarmRingTonePath", DorlelixApplication.expansionFilePath + "/Alarms/Clouds.m4a"));

                    // Converts the stored 12-hour value to 24-hour. 12 am gives 0, 12 pm gives 12,
                    // 7 am gives 7, 7 pm gives 19. Any ampm other than "am", including the empty
                    // default, counts as pm.
                    int hour24 = SharedPrefsUtil.getPreferenceValue(hostActivity, "hour", 0);

                    if (hour24 == 12) {
                        if (SharedPrefsUtil.getPreferenceValue(hostActivity, "ampm", "").equals("am"))
                            hour24 = 0;
                        else
                            hour24 = 12;
                    } else {
                        if (!SharedPrefsUtil.getPreferenceValue(hostActivity, "ampm", "").equals("am"))
                            hour24 = hour24 + 12;
                    }
                    historyDAO.set24Hours(hour24);
                    historyDAO.setAlarmAMPM(SharedPrefsUtil.getPreferenceValue(hostActivity, "ampm", ""));
                } else {
                    // Any module other than sleep is stored as "Nap" unless it is the focus
                    // module. These records keep the raw hour and an empty AMPM.
                    historyDAO.setModuleName("Nap");
                    if (SharedPrefsUtil.getPreferenceValue(hostActivity, "currentModule", "").equals("focusModule"))
                        historyDAO.setModuleName("Focus");
                    historyDAO.setNapAlarmRingTone(SharedPrefsUtil.getPreferenceValue(hostActivity, "napAlarmRingTonePath", DorlelixApplication.expansionFilePath + "/Alarms/Clouds.m4a"));
                    historyDAO.set24Hours(SharedPrefsUtil.getPreferenceValue(hostActivity, "hour", 0));
                    historyDAO.setAlarmAMPM("");
                }

                historyDAO.setRating(SharedPrefsUtil.getPreferenceValue(hostActivity, "rating", 0));
                // The alarm hour is stored exactly as read, unlike the converted 24-hour value
                // above.
                historyDAO.setAlarmHour(SharedPrefsUtil.getPreferenceValue(hostActivity, "hour", 0));
                historyDAO.setAlarmMinute(SharedPrefsUtil.getPreferenceValue(hostActivity, "minute", 0));

                //check favourite
                if (isFavourited) {
                    historyDAO.setFavorite(true);
                    historyDAO.setFavoriteName(favouriteName);
                } else
                    historyDAO.setFavorite(false);

                List<String> voHistory = new ArrayList<>();
                List<String> voHistoryTime = new ArrayList<>();
                List<String> voHistoryWaking = new ArrayList<>();
                List<String> voHistoryWakingTime = new ArrayList<>();
                List<String> musicHistory = new ArrayList<>();
                List<String> musicHistoryTime = new ArrayList<>();
                List<String> musicHistoryWaking = new ArrayList<>();
                List<String> musicHistoryWakingTime = new ArrayList<>();

                // Copies the shared lists so the loops below read a fixed snapshot.
                voHistory.addAll(DorlelixConstants.voHistory);
                voHistoryTime.addAll(DorlelixConstants.voHistoryTime);
                voHistoryWaking.addAll(DorlelixConstants.voHistoryWaking);
                voHistoryWakingTime.addAll(DorlelixConstants.voHistoryWakingTime);
                musicHistory.addAll(DorlelixConstants.musicHistory);
                musicHistoryTime.addAll(DorlelixConstants.musicHistoryTime);
                musicHistoryWaking.addAll(DorlelixConstants.musicHistoryWaking);
                musicHistoryWakingTime.addAll(DorlelixConstants.musicHistoryWakingTime);

                Log.v("voHistory", "Init");

                for (int i = 0; i < voHistory.size(); i++) {
                    sessionVoiceHistory sessionVoiceHistory = new sessionVoiceHistory();
                    sessionVoiceHistory.setFileName(voHistory.get(i));
                    // The name and time lists are read in parallel by index. Each time list must
                    // be at least as long as its name list and hold integer strings, or parseInt
                    // throws inside the transaction.
                    sessionVoiceHistory.setTimeStamp(Integer.parseInt(voHistoryTime.get(i)));

                    historyDAO.getSessionVoiceHistory().add(sessionVoiceHistory);
                }

                for (int i = 0; i < voHistoryWaking.size(); i++) {
                    wakingVoiceHistory wakingVoiceHistory = new wakingVoiceHistory();
                    wakingVoiceHistory.setFileName(voHistoryWaking.get(i));
                    wakingVoiceHistory.setTimeStamp(Integer.parseInt(voHistoryWakingTime.get(i)));

                    historyDAO.getWakingVoiceHistory().add(wakingVoiceHistory);
                }

                for (int i = 0; i < musicHistory.size(); i++) {
                    sessionMusicHistory sessionMusicHistory = new sessionMusicHistory();
                    sessionMusicHistory.setFileName(musicHistory.get(i));
                    sessionMusicHistory.setTimeStamp(Integer.parseInt(musicHistoryTime.get(i)));

                    historyDAO.getSessionMusicHistory().add(sessionMusicHistory);
                }

                for (int i = 0; i < musicHistoryWaking.size(); i++) {
                    wakingMusicHistory wakingMusicHistory = new wakingMusicHistory();
                    wakingMusicHistory.setFileName(musicHistoryWaking.get(i));
                    wakingMusicHistory.setTimeStamp(Integer.parseInt(musicHistoryWakingTime.get(i)));

                    historyDAO.getWakingMusicHistory().add(wakingMusicHistory);
                }
            }
        });
    }

    private void SetIsSynced() {
        // Opens its own Realm because this runs on OkHttp's callback thread, where the fragment's
        // instance can't be used and may already be closed.
        Realm realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<HistoryDAO> histories = realm.where(HistoryDAO.class).equalTo("synced", false).findAll();

                for (int i = 0; i < histories.size(); i++) {
                    HistoryDAO item = histories.get(i);
                    item.setSynced(true);
                }
            }
        });
        realm.close();
    }

    /**
     * Runs right after SaveHistory, so the record just created is still unsynced and goes out in
     * the same batch as any earlier records whose upload never succeeded.
     */
    private void UploadHistorySessionToServer() throws JSONException {
        /**
         *  Save history to the server too
         */

        //ignore field RealmObject (if any)
        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaredClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };

        Gson gson = new GsonBuilder()
                .setExclusionStrategies(strategy)
                .registerTypeAdapter(HistoryDAO.class, new HistoryDAOSerializer())
                .create();

        //filter data
        RealmResults<HistoryDAO> histories = realm.where(HistoryDAO.class).equalTo("synced", false).findAll();
        //init data
        String jsonArray = gson.toJson(realm.copyFromRealm(histories));
        JSONArray sessionArray = new JSONArray(jsonArray);

        //init json object for body post
        JSONObject postObject = new JSONObject();
        postObject.put("userId", SharedPrefsUtil.getPreferenceValue(hostActivity, "userID", ""));
        postObject.put("sessions", sessionArray);

        //init body post
        RequestBody body = RequestBody.create(JSON, String.valueOf(postObject));

        //init request
        Request request = new Request.Builder()
                .url(DorlelixConstants.APIUploadSession)
                .post(body)
                .build();

        //process request
        client.newCall(request).enqueue(new okhttp3.Callback() {
            public JSONObject responseObject = null;

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }

                Log.v("SessionUploaded", "toBackend");

                //set history synced to true
                SetIsSynced();
                Log.v("Synced", "Success");
                try {
                    responseObject = new JSONObject(response.body().string());
                    Log.v("ObjectFromServer", responseObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
