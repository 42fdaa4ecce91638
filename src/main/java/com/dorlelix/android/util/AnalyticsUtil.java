package com.dorlelix.android.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.billing.Purchase;
import com.dorlelix.android.enums.Module;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event-name and attribute constants plus helpers that send events through the Facebook App Events
 * logger. Events are only sent to Facebook; the Log calls are local debug output.
 */
public class AnalyticsUtil {

    /**
     *  Class Tag
     */
    public static final String TAG = "AnalyticsUtil";

    /**
     * Static String properties for the button
     */
    public static final String PZButtonFavorite = "btn_Favorite";
    public static final String PZButtonDislike = "btn_Dislike";
    public static final String PZButtonUpgradeRestore = "btn_upgradeRestore";
    public static final String PZButtonBack = "btn_Back";
    public static final String PZButtonSkip = "btn_Skip";
    public static final String PZButtonContinueWithFacebook = "btn_ContinueWithFacebook";
    public static final String PZButtonContinueWithEmail = "btn_ContinueWithEmail";
    public static final String PZButtonStartFreeTrial = "btn_StartFreeTrial";
    public static final String PZButtonSkipSubscription = "btn_SkipSubscription";
    public static final String PZButtonHamburger = "btn_Hamburger";
    public static final String PZButtonSessionType = "btn_SessionType";
    public static final String PZButtonGenderSelection = "btn_GenderSelection";
    public static final String PZButtonNotificationAppClose = "btn_NotificationAppClose";
    public static final String PZButtonUpgradeToPro = "btn_UpgradeToPro";
    public static final String PZButtonPurchase = "btn_Purchase";
    public static final String PZButtonShareQuote = "btn_ShareQuote";
    public static final String PZButtonStop = "btn_Stop";
    public static final String PZButtonRestart = "btn_Restart";
    public static final String PZButtonSettings = "btn_Settings";
    public static final String PZButtonExit = "btn_Exit";
    public static final String PZButtonShowMoreOptions = "btn_ShowMoreOptions";

    /**
     * Static String properties for the scr
     */
    public static final String PZScreenIntro = "scr_Intro";
    public static final String PZScreenAccountEmail = "scr_AccountEmail";
    public static final String PZScreenStartTrial = "scr_StartTrial";
    public static final String PZScreenTrialExpired = "scr_TrialExpired";
    public static final String PZScreenHamburger = "scr_Hamburger";
    public static final String PZScreenHome = "scr_Home";
    public static final String PZScreenTimer = "scr_Timer";
    public static final String PZScreenGoldenTicket = "scr_GoldenTicket";
    public static final String PZScreenPlayback = "scr_Playback";
    public static final String PZScreenUpgradePrompt = "scr_UpgradePrompt";
    public static final String PZScreenPurchase = "scr_Purchase";
    public static final String PZScreenStartAutoTrial = "scr_StartAutoTrial";
    public static final String PZScreenEndSession = "scr_Endsession";

    /**
     * Static String properties for the action
     */
    public static final String PZActionStartSession = "a_StartSession";
    public static final String PZActionEndSession = "a_EndSession";
    public static final String PZActionChangeMusicVolume = "a_ChangeMusicVolume";
    public static final String PZActionChangeVoiceVolume = "a_ChangeVoiceVolume";
    public static final String PZActionPurchaseCompleted = "a_PurchaseCompleted";
    public static final String PZActionDeeplink = "a_deeplink";

    /**
     * Static String properties for the attributes
     */
    public static final String PZAttributesSkippedSoundScape = "skippedSoundscape";
    public static final String PZAttributesDislikedSoundScape = "dislikedSoundscape";
    public static final String PZAttributesSelectedSoundScape = "selectedSoundscape";
    public static final String PZAttributesSelectedNarration = "selectedNarration";
    public static final String PZAttributesIsAlarmEnabled = "isAlarmEnabled";
    public static final String PZAttributesReasonEnded = "reasonEnded";
    public static final String PZAttributesTimeElapsed = "timeElapsed";
    public static final String PZAttributesSelectedTime = "selectedTime";
    public static final String PZAttributesIsNewUser = "isNewUser";
    public static final String PZAttributesGenderType = "genderType";
    public static final String PZAttributesSessionType = "sessionType";
    public static final String PZAttributesPurchaseType = "purchaseType";
    public static final String PZAttributesVolumeLevel = "volumeLevel";
    public static final String PZAttributesPromptType = "promptType";


    /**
     * Stays null until initialFacebookLogger runs, so that call must come before any logging
     * method here, or those calls throw NullPointerException.
     */
    public static AppEventsLogger facebookLogger;

    public static void initialFacebookLogger(Context context) {
        facebookLogger = AppEventsLogger.newLogger(context);
    }

    /**
     * Returns a new, empty, mutable map on every call. Callers fill it and hand it to
     * multiInAppEvent.
     */
    public static Map<String, Object> getAnalyticsMap() {
        Map<String, Object> eventValueMap = new HashMap<>();
        return eventValueMap;
    }

    //FACEBOOK

    public static void logEvent(Context mContext, String eventName) {

        Map<String, Object> eventValues = new HashMap<String, Object>();
        facebookLogger.logEvent(eventName);
        Log.d(TAG, "Event Logged, EventName=" + eventName);

    }

    /**
     * Sends one event with a single string attribute. If the JSON put throws, the event is still
     * sent, just without the attribute.
     */
    public static void singleInAppEvent(Context mContext, String actionName, String attributeKey,
                                        String attributeValue) {
        // Initialize HashMap
        Map<String, Object> eventValues = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject();
        eventValues.put(attributeKey, attributeValue);
        try {
            jsonObject.put(attributeKey, attributeValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        facebookLogEvent(actionName, jsonObject);
        Log.d(TAG, "Event Logged, EventType=" + actionName
                + " EventValueIdentifer=" + attributeKey + " EventValue=" + attributeValue);
    }

    /**
     * A null map sends nothing and only logs an error. An empty map sends the event with no
     * parameters.
     */
    public static void multiInAppEvent(Context mContext, String actionName, Map eventValues) {
        Log.d(TAG, "Event Logged, EventType=" + actionName);
        if (eventValues != null) {
            facebookLogEvent(actionName, mapToJSONObject(eventValues));
        } else {
            Log.e(TAG, "eventValues is not initialized");
        }
    }

    /**
     * Round-trips through Gson's JSON text to get a JSONObject. With Gson's default settings,
     * entries whose value is null are dropped. If parsing fails, the empty object is returned and
     * the event goes out without parameters.
     */
    public static JSONObject mapToJSONObject(Map<String, Object> map) {
        Gson gson = new Gson();
        JSONObject jsonobject = new JSONObject();
        String jsonMap = gson.toJson(map);
        try {
            jsonobject = new JSONObject(jsonMap);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "JSON Parsing Failed!");
        }
        return jsonobject;
    }

    public static void facebookLogEvent(String eventName, JSONObject jsonObject){
        facebookLogger.logEvent(eventName,jsonObjectToBundle(jsonObject));
    }

    /**
     * Type checks run in a fixed order: arrays first, then numbers, then strings. Example:
     * {"selectedSoundscape":3,"isAlarmEnabled":true,"timeElapsed":"01:05"} gives the double 3.0,
     * the string "true" and the string "01:05". A numeric string such as "12" also becomes the
     * double 12.0, because optDouble parses strings.
     */
    public static Bundle jsonObjectToBundle(JSONObject jsonObject){
        Bundle bundle = new Bundle();
        Iterator iter = jsonObject.keys();
        while(iter.hasNext()){
            String key = (String)iter.next();
            JSONArray array = jsonObject.optJSONArray(key);
            Double double_value = jsonObject.optDouble(key);
            String value = jsonObject.optString(key);
            // An empty array becomes an empty String[], whatever it was meant to hold.
            if(array!=null && array.length() <= 0){
                bundle.putStringArray(key, new String[0]);
            }
            else if(array!=null && !Double.isNaN(array.optDouble(0))){
                double[] double_array = new double[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    double_array[i] = array.optDouble(i);
                }
                bundle.putDoubleArray(key, double_array);
            }
            else if(array!=null && !(array.optString(0)==null)){
                String[] str_array = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    str_array[i] = array.optString(i);
                }
                bundle.putStringArray(key, str_array);
            }
            else if(!double_value.isNaN()){
                bundle.putDouble(key, double_value);
            }
            else if(value!=null){
                bundle.putString(key, value);
            }
            else {
                System.err.println("unable to transform json to bundle "+key);

            }
        }
        return bundle;
    }

    /**
     * Builds the end-session attributes for the current module. It uses the same preference keys
     * and defaults as AudioEngineUtil.setUpDreamscape (sleep 0, nap 1). A module other than sleep,
     * nap or focus sends the event with an empty map.
     */
    public static void logAnalyticsForEndSessionDetails(PlayScreenActivity playScreenActivity) {
        Map<String, Object> eventValues = AnalyticsUtil.getAnalyticsMap();
        Log.d(TAG, "currentModule=" + playScreenActivity.currentModule);
        if (playScreenActivity.currentModule.equals(Module.sleep)) {
            eventValues.put(AnalyticsUtil.PZAttributesIsAlarmEnabled,
                    SharedPrefsUtil.getPreferenceValue(playScreenActivity,
                            "sleepEnableAlarm", false));
            int selectedScape = SharedPrefsUtil.
                    getPreferenceValue(playScreenActivity,
                            "sleepDreamscapeNonDefault",
                            0);
            eventValues.put(AnalyticsUtil.PZAttributesSelectedSoundScape, selectedScape);
            String selectedNarration = SharedPrefsUtil.
                    getPreferenceValue(playScreenActivity, "sleepVoiceScript",
                            DorlelixConstants.sleepVoiceScriptDefault);
            eventValues.put(AnalyticsUtil.PZAttributesSelectedNarration, selectedNarration);
            eventValues.put(AnalyticsUtil.PZAttributesReasonEnded, "exitSession");
            // Elapsed time is sent as "HH:mm". Example: 3,900,000 ms gives "01:05".
            eventValues.put(AnalyticsUtil.PZAttributesTimeElapsed, DateUtil.
                    convertMillisToHoursAndMinutes(playScreenActivity.sleepTimeElapsed));
        } else if (playScreenActivity.currentModule.equals(Module.nap)) {
            eventValues.put(AnalyticsUtil.PZAttributesIsAlarmEnabled,
                    SharedPrefsUtil.getPreferenceValue(playScreenActivity,
                            "napEnableAlarm", false));
            int selectedScape = SharedPrefsUtil.
                    getPreferenceValue(playScreenActivity, "napDreamscapeNonDefault",
                            1);
            eventValues.put(AnalyticsUtil.PZAttributesSelectedSoundScape, selectedScape);
            String selectedNarration = SharedPrefsUtil.
                    getPreferenceValue(playScreenActivity, "napVoiceScript",
                            DorlelixConstants.napVoiceScriptDefault);
            eventValues.put(AnalyticsUtil.PZAttributesSelectedNarration, selectedNarration);
            eventValues.put(AnalyticsUtil.PZAttributesReasonEnded, "exitSession");
            eventValues.put(AnalyticsUtil.PZAttributesTimeElapsed, DateUtil.
                    convertMillisToHoursAndMinutes(playScreenActivity.napTimeElapsed));
        } else if (playScreenActivity.currentModule.equals(Module.focus)) {
            // Focus reports no narration attribute.
            eventValues.put(AnalyticsUtil.PZAttributesIsAlarmEnabled,
                    SharedPrefsUtil.getPreferenceValue(playScreenActivity,
                            "focusEnableAlarm", false));
            int selectedScape = SharedPrefsUtil.
                    getPreferenceValue(playScreenActivity, "focusScapeNonDefault",
                            DorlelixConstants.focusScapeDefaultPrem);
            eventValues.put(AnalyticsUtil.PZAttributesSelectedSoundScape, selectedScape);
            eventValues.put(AnalyticsUtil.PZAttributesReasonEnded, "exitSession");
            eventValues.put(AnalyticsUtil.PZAttributesTimeElapsed,
                    DateUtil.convertMillisToHoursAndMinutes(playScreenActivity.napTimeElapsed));
        }
        AnalyticsUtil.multiInAppEvent(playScreenActivity, AnalyticsUtil.PZActionEndSession,
                eventValues);
    }

    /**
     * Rounds half up to a whole number. Example: 72.6f gives "73" and 0.5f gives "1".
     */
    public static String floatVolumeToString(float volume) {
        String volumeString = String.valueOf(Math.round(volume));
        Log.d(TAG, "volume=" + volumeString);
        return volumeString;
    }

    /**
     * Maps a SKU to a purchase type. Both coupon SKUs are also reported as "yearly". An unlisted
     * SKU sends nothing. A null SKU sends the bare event with no purchase type.
     */
    public static void logAnalyticsForPurchase(Context context, Purchase purchase) {
        if (purchase.getSku() != null) {
            String productID = purchase.getSku();
            Log.d(TAG, "productID=" + productID);
            switch (productID) {
                case "com.dorlelix.android.new_full_yearly":
                    singleInAppEvent(context, AnalyticsUtil.PZActionPurchaseCompleted,
                            AnalyticsUtil.PZAttributesPurchaseType, "yearly");
                    break;
                case "com.dorlelix.android.new_full_three_year":
                    singleInAppEvent(context, AnalyticsUtil.PZActionPurchaseCompleted,
                            AnalyticsUtil.PZAttributesPurchaseType, "three year");
                    break;
                case "com.dorlelix.android.new_full_monthly":
                    singleInAppEvent(context, AnalyticsUtil.PZActionPurchaseCompleted,
                            AnalyticsUtil.PZAttributesPurchaseType, "monthly");
                    break;
                case "com.dorlelix.android.coupon_full_yearly_sevendaytrial":
                    singleInAppEvent(context, AnalyticsUtil.PZActionPurchaseCompleted,
                            AnalyticsUtil.PZAttributesPurchaseType, "yearly");
                    break;
                case "com.dorlelix.android.coupon_half_yearly_sevendaytrial":
                    singleInAppEvent(context, AnalyticsUtil.PZActionPurchaseCompleted,
                            AnalyticsUtil.PZAttributesPurchaseType, "yearly");
                    break;
            }
        } else {
            Log.d(TAG,"purchase object = null");
            logEvent(context,AnalyticsUtil.PZActionPurchaseCompleted);
        }
    }

}
