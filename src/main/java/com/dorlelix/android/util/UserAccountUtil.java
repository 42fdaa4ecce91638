package com.dorlelix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.DorlelixApplication;
import com.dorlelix.android.R;
import com.dorlelix.android.api.ApiCalls;
import com.dorlelix.android.api.ApiUtil;
import com.dorlelix.android.api.models.LoginUserResponse;
import com.dorlelix.android.api.models.RegisterUserResponse;

public class UserAccountUtil {

    private static final String TAG = "UserAccountUtil";
    /**
     * Ordinals are female 0 and male 1, and these are the values stored under "voiceGender".
     * Reordering the constants changes stored meanings.
     */
    private enum VOSetting {female, male};
    public static VOSetting voiceSetting;

    // Delete Account
    public static void LogoutAndDeleteUser(Context context, Activity activity){

        UserAccountUtil.deactivatePremium(context, true);
        Util.DeleteProfileImage(context);
        UserAccountUtil.resetAccountDetails(context);

        LoginManager.getInstance().logOut();

        ApiUtil.toastMessage(context, context.getString(R.string.txt_server_msg_deleted_account));
        // If the activity is not a HomeActivity, the cast throws. The catch still navigates home,
        // so both paths end at the home screen.
        try {
            ((HomeActivity) activity).SetAccountName(false);
            ((HomeActivity) activity).SetDrawerProfilePic(R.drawable.profile_pic_placeholder);
            ((HomeActivity) activity).SwitchFragment(1, R.anim.slide_in_right, R.anim.slide_out_left);
            IntentBuilderUtil.toHomeActivity(context);
        }catch (Exception e){
            e.printStackTrace();
            IntentBuilderUtil.toHomeActivity(context);
        }



    }

    /**
     * Each step has its own try so that one missing field, such as a null userid, does not skip
     * the remaining writes. Token logs show only whether a token is present.
     */
    public static void applyLoginUserResponseToSharedPrefs (Context c, LoginUserResponse loginUserResponse, String username) {

        try {
            Log.d(TAG, "userName=" + username);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "userid=" + loginUserResponse.getUserid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "refreshToken=" + (loginUserResponse.getRefreshToken() == null ? "null" : "[redacted]"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "Sub_exp=" + loginUserResponse.getSubExp());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "name=" + loginUserResponse.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "profile_pic=" + loginUserResponse.getProfilePic());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "access_token=" + (loginUserResponse.getAccessToken() == null ? "null" : "[redacted]"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "replacedProfilePicUrl=" + ApiUtil.replaceHttpWithHttps(loginUserResponse.getProfilePic()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c, "isUserLoggedIn", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c, "isOnBoardingComplete", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The id is stored twice: as an int under "userid" and as a string under "userID". The int
        // is narrowed with intValue(). Because both writes share one try, a null id writes
        // neither.
        try {
            SharedPrefsUtil.writePreferenceValue(c, "userid", loginUserResponse.getUserid().intValue());
            SharedPrefsUtil.writePreferenceValue(c, "userID", loginUserResponse.getUserid().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c,"refreshToken", loginUserResponse.getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c,"subExp", loginUserResponse.getSubExp());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c,"accessToken", loginUserResponse.getAccessToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c, "profileFirstName", loginUserResponse.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c, "profilePicURL", ApiUtil.replaceHttpWithHttps(loginUserResponse.getProfilePic()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c, "profileEmail", username);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration stores only login flags, email, id and refresh token. Expiry, access token,
     * name and picture keys keep their previous values.
     */
    public static void applyRegisterUserResponseToSharedPrefs(Context c, RegisterUserResponse registerUserResponse, String username) {
        try {
            Log.d(TAG, "userName=" + username);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "userid=" + registerUserResponse.getUserid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "refreshToken=" + (registerUserResponse.getRefreshToken() == null ? "null" : "[redacted]"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c, "isUserLoggedIn", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c, "isOnBoardingComplete", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c,"profileEmail", username);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c,"userid", registerUserResponse.getUserid().intValue());
            SharedPrefsUtil.writePreferenceValue(c, "userID", registerUserResponse.getUserid().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPrefsUtil.writePreferenceValue(c,"refreshToken", registerUserResponse.getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Premium users go home with the welcome message and the given intent is ignored. Others are
     * sent to the intent. If the check throws, nothing is started.
     */
    public static void checkToSeeIfUserHasPremium(Context context, LoginUserResponse loginUserResponse, Intent intent){
        try {
            if(DateUtil.isUserPremiumBasedOnEpochTime(loginUserResponse.getSubExp())){
                UserAccountUtil.makeUserPremiumSendToHomeActivityWithWelcomeMessage(context);
            }else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-premium users get no navigation and no token request.
     */
    public static void checkToSeeIfUserHasPremiumGetAccessToken(Context context, String subExp){
        try {
            if(DateUtil.isUserPremiumBasedOnEpochTime(subExp)) {
                ApiCalls.requestAccessToken(context);
                makeUserPremiumSendToHomeActivityWithWelcomeMessage(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both premium flags so isUserPremium returns false, then restores non-premium voice
     * and dreamscape defaults.
     */
    public static void deactivatePremium(Context context, Boolean removeReminders){
        SharedPrefsUtil.writePreferenceValue(context, "isPremiumUser", false);
        SharedPrefsUtil.writePreferenceValue(context, "TrialActive", false);
        // The enum constant is reached through the static field. Java resolves this at compile
        // time, so it works even though voiceSetting is never assigned. male.ordinal() is 1.
        SharedPrefsUtil.writePreferenceValue(context,"voiceGender", UserAccountUtil.voiceSetting.male.ordinal()); // 0: female, 1: male
        SharedPrefsUtil.writePreferenceValue(context,"sleepWakeup",false);
        SharedPrefsUtil.writePreferenceValue(context,"sleepVoiceWakeup",false);
        SharedPrefsUtil.writePreferenceValue(context,"napClassicDorlelix",1);
        SharedPrefsUtil.writePreferenceValue(context,"sleepClassicDorlelix",1);
        SharedPrefsUtil.writePreferenceValue(context,"sleepDreamscape",0);
        SharedPrefsUtil.writePreferenceValue(context,"napDreamscapeNonDefault",1);
        SharedPrefsUtil.writePreferenceValue(context,"sleepDreamscapeNonDefault",0);
        SharedPrefsUtil.writePreferenceValue(context,"napVoiceScript","Classic Dorlelix Nap");
        SharedPrefsUtil.writePreferenceValue(context,"sleepVoiceScript","Classic Dorlelix Sleep");

        if(SharedPrefsUtil.getPreferenceValue(context,"napAlarmRingToneName","").equals("None") && SharedPrefsUtil.getPreferenceValue(context,"napAlarmRingToneName","").equals("Clouds")){
            if(!SharedPrefsUtil.getPreferenceValue(context,"sleepAlarmRingToneName","").equals("None") || !SharedPrefsUtil.getPreferenceValue(context,"sleepAlarmRingTonePath","").equals("Clouds")){
                SharedPrefsUtil.writePreferenceValue(context,"sleepAlarmRingToneName","Clouds");
                SharedPrefsUtil.writePreferenceValue(context,"sleepAlarmRingTonePath", DorlelixApplication.expansionFilePath + "/Alarms/Clouds.m4a");
            }
        } else {
            SharedPrefsUtil.writePreferenceValue(context,"napAlarmRingToneName","Clouds");
            SharedPrefsUtil.writePreferenceValue(context,"napAlarmRingTonePath", DorlelixApplication.expansionFilePath + "/Alarms/Clouds.m4a");
        }

        // When false, reminder, alarm, fade-out and mute settings are kept. Some keys written here
        // repeat the values written above.
        if(removeReminders){
            SharedPrefsUtil.writePreferenceValue(context,"napReminder",false);
            SharedPrefsUtil.writePreferenceValue(context,"sleepReminder",false);
            SharedPrefsUtil.writePreferenceValue(context,"sleepReminderAMPM",1);
            SharedPrefsUtil.writePreferenceValue(context,"sleepReminderHour",9);
            SharedPrefsUtil.writePreferenceValue(context,"sleepReminderMin",0);
            SharedPrefsUtil.writePreferenceValue(context,"napEnableAlarm",true);
            SharedPrefsUtil.writePreferenceValue(context,"sleepEnableAlarm",true);
            SharedPrefsUtil.writePreferenceValue(context,"sleepDreamscape",0);
            SharedPrefsUtil.writePreferenceValue(context,"napDreamscapeNonDefault",1);
            SharedPrefsUtil.writePreferenceValue(context,"sleepDreamscapeNonDefault",0);
            SharedPrefsUtil.writePreferenceValue(context,"napMusicFadeOut",false);
            SharedPrefsUtil.writePreferenceValue(context,"sleepMusicFadeOut",true);
            SharedPrefsUtil.writePreferenceValue(context,"sleepMusicFadeOutHour",1);
            SharedPrefsUtil.writePreferenceValue(context,"sleepMusicFadeOutMinute",20);
            SharedPrefsUtil.writePreferenceValue(context,"napVoiceFadeOut",false);
            SharedPrefsUtil.writePreferenceValue(context,"sleepFadeOut",true);
            SharedPrefsUtil.writePreferenceValue(context,"sleepVoiceFadeOutHour",1);
            SharedPrefsUtil.writePreferenceValue(context,"sleepVoiceFadeOutMinute",20);
            SharedPrefsUtil.writePreferenceValue(context,"napWakeup",true);
            SharedPrefsUtil.writePreferenceValue(context,"sleepWakeup",false);
            SharedPrefsUtil.writePreferenceValue(context,"sleepVoiceWakeup",false);
            // This key is stored as an int, unlike the boolean wakeup keys, so it must be read
            // with an int default.
            SharedPrefsUtil.writePreferenceValue(context,"napVoiceWakeup",1);
            SharedPrefsUtil.writePreferenceValue(context,"napMuteAll",false);
            SharedPrefsUtil.writePreferenceValue(context,"sleepMuteAll",false);
            SharedPrefsUtil.writePreferenceValue(context,"napVoiceScript","Classic Dorlelix Nap");
            SharedPrefsUtil.writePreferenceValue(context,"sleepVoiceScript","Classic Dorlelix Sleep");
        }
    }

    /**
     * While a trial is active, isPremiumUser is left unchanged.
     */
    public static void makeUserNotPremium(Context context){
        if(!SharedPrefsUtil.getPreferenceValue(context,"TrialActive",false))
            SharedPrefsUtil.writePreferenceValue(context,"isPremiumUser", false);
        Log.v("Premium", "Purchase validation unsucessful. User is not a premium user.");
    }

    /**
     * Does not touch TrialActive, so callers set it first to mark paid or trial access. This
     * overwrites the user's voice, script and dreamscape choices. voiceGender becomes 0.
     */
    public static void makeUserPremiumDefault(Context context){
        SharedPrefsUtil.writePreferenceValue(context,"isOnBoardingComplete",true);
        SharedPrefsUtil.writePreferenceValue(context,"isPremiumUser", true);
        SharedPrefsUtil.writePreferenceValue(context,"napDreamscapeNonDefault",21);
        SharedPrefsUtil.writePreferenceValue(context,"sleepDreamscapeNonDefault",21);
        SharedPrefsUtil.writePreferenceValue(context,"sleepWakeup",true);
        SharedPrefsUtil.writePreferenceValue(context,"sleepVoiceWakeup",true);
        SharedPrefsUtil.writePreferenceValue(context,"napWakeup",true);
        SharedPrefsUtil.writePreferenceValue(context,"napVoiceScript","Relax and Energize");
        SharedPrefsUtil.writePreferenceValue(context,"sleepVoiceScript","Relax into Sleep");
        SharedPrefsUtil.writePreferenceValue(context,"voiceGender", UserAccountUtil.voiceSetting.female.ordinal()); // 0: female, 1: male
    }

    public static void makeUserPremiumSendToHomeActivityWithWelcomeMessage(Context context){
        // TrialActive is cleared first, so this grants paid rather than trial premium.
        SharedPrefsUtil.writePreferenceValue(context, "TrialActive", false);
        makeUserPremiumDefault(context);
        IntentBuilderUtil.toHomeActivityWithWelcomeMessage(context);
    }

    public static void makeUserPremiumNoIntent(Context context){
        SharedPrefsUtil.writePreferenceValue(context, "TrialActive", false);
        SharedPrefsUtil.writePreferenceValue(context,"isPremiumUser",true);
        makeUserPremiumDefault(context);
    }

    public static void makeUserPremiumNoIntentNoDefaultSettings(Context context){
        SharedPrefsUtil.writePreferenceValue(context, "TrialActive", false);
        SharedPrefsUtil.writePreferenceValue(context,"isPremiumUser",true);
    }

    public static void makeUserPremiumWithCustomIntent(Context context, Intent premiumUserIntentTarget){
        SharedPrefsUtil.writePreferenceValue(context, "TrialActive", false);
        makeUserPremiumDefault(context);
        context.startActivity(premiumUserIntentTarget);
    }

    /**
     * Sets both TrialActive and isPremiumUser. Because makeUserNotPremium skips users in a trial,
     * this user keeps premium until TrialActive is cleared.
     */
    public static void makeUserPremiumWithTrial(Context context, Intent premiumUserIntentTarget){
        SharedPrefsUtil.writePreferenceValue(context, "TrialActive", true);
        makeUserPremiumDefault(context);

        context.startActivity(premiumUserIntentTarget);
    }

    /**
     * null binds to the String overload, which removes each key, including the int "userid".
     * Premium flags and onboarding state are kept.
     */
    public static void resetAccountDetails(Context context){
        SharedPrefsUtil.writePreferenceValue(context, "isUserLoggedIn", false);
        SharedPrefsUtil.writePreferenceValue(context, "userid", null);
        SharedPrefsUtil.writePreferenceValue(context, "userID", null);
        SharedPrefsUtil.writePreferenceValue(context,"refreshToken", null);
        SharedPrefsUtil.writePreferenceValue(context,"subExp", null);
        SharedPrefsUtil.writePreferenceValue(context,"accessToken", null);
        SharedPrefsUtil.writePreferenceValue(context, "profileFirstName", null);
        SharedPrefsUtil.writePreferenceValue(context, "profilePicURL", null);
        SharedPrefsUtil.writePreferenceValue(context, "profileEmail", null);
    }

    /**
     * True when either the paid flag or the trial flag is set.
     */
    public static boolean isUserPremium(Context c){
        Log.d("isp","premUser=" + SharedPrefsUtil.getPreferenceValue(c,"isPremiumUser",false));
        Log.d("isp","trialActive=" + SharedPrefsUtil.getPreferenceValue(c,"TrialActive",false));
        return SharedPrefsUtil.getPreferenceValue(c,"isPremiumUser",false) || SharedPrefsUtil.getPreferenceValue(c,"TrialActive",false);
    }

}
