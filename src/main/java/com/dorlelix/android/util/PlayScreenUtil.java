package com.dorlelix.android.util;

import android.text.format.DateUtils;
import android.util.Log;

import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.enums.Module;

import java.util.concurrent.TimeUnit;

/**
 * Session-end and dreamscape-index helpers for PlayScreenActivity. They read their settings
 * through SharedPrefsUtil.
 */
public class PlayScreenUtil {

    /**
     * If "currentModule" is empty or holds any other value, activity.currentModule is left as it
     * was. Each branch reads the preference again.
     */
    public static void setCurrentModule(PlayScreenActivity activity) {
        if (SharedPrefsUtil.getPreferenceValue(activity, "currentModule", "").equals("napModule")) {
            activity.currentModule = Module.nap;
        } else if (SharedPrefsUtil.getPreferenceValue(activity, "currentModule", "").equals("sleepModule")) {
            activity.currentModule = Module.sleep;
        } else if (SharedPrefsUtil.getPreferenceValue(activity, "currentModule", "").equals("focusModule")) {
            activity.currentModule = Module.focus;
        }
    }

    /**
     * Any enum value without a case here falls through to an empty string.
     */
    public static String getCurrentModuleString(PlayScreenActivity activity) {
        switch (activity.currentModule ) {
            case nap:
                return "nap";
            case sleep:
                return "sleep";
            case focus:
                return "focus";
        }

        return "";
    }

    /*true goes to the home screen, false back to the timer screen when ending early*/
    public static void sessionEndEarly(PlayScreenActivity activity, boolean isBackButtonPress) {

        Log.v("PlayScreenUtil", "back button clicked");

        if (activity.engineStarted) {
            activity.enginePause();
        }

        // Analytics are logged before the branch, so both the rating path and the early-exit path
        // record the session end.
        AnalyticsUtil.logAnalyticsForEndSessionDetails(activity);

        // Every module other than nap and focus takes the sleep path.
        if (activity.currentModule.equals(Module.nap) || activity.currentModule.equals(Module.focus)) {
            endSessionNapAndFocus(activity, isBackButtonPress);
        } else {
            endSessionSleep(activity, isBackButtonPress);
        }

    }

    public static void endSessionNapAndFocus(PlayScreenActivity activity, Boolean isBackButton) {
        // Example: hour=1 and minute=30 give 5,400,000 ms, so the quarter threshold below is
        // 1,350,000 ms (22.5 minutes).
        long hoursMillis = TimeUnit.HOURS.toMillis(SharedPrefsUtil.getPreferenceValue(activity, "hour", 0));
        long minutesMillis = TimeUnit.MINUTES.toMillis(SharedPrefsUtil.getPreferenceValue(activity, "minute", 0));
        long napSessionTime = hoursMillis + minutesMillis;

        // The alarm flags default to true, so a missing key keeps the timer length.
        if (activity.currentModule.equals(Module.nap) && !SharedPrefsUtil.getPreferenceValue(activity, "napEnableAlarm", true)) {
            /*nap alarm disabled, treat the nap session time as 24 hours*/
            napSessionTime = DateUtils.DAY_IN_MILLIS;
        }

        if (activity.currentModule.equals(Module.focus) && !SharedPrefsUtil.getPreferenceValue(activity, "focusEnableAlarm", true)) {
            /*focus alarm disabled, treat the focus session time as 24 hours*/
            napSessionTime = DateUtils.DAY_IN_MILLIS;
        }

        Log.v("PlayScreenUtil", "napTimeElapsed= " + activity.napTimeElapsed);
        Log.v("PlayScreenUtil", "sessionTime= " + napSessionTime);

        // The comparison is strict, so exactly a quarter still counts as ending early. If both
        // hour and minute are 0, any elapsed time above 0 passes. With the 24-hour value the
        // threshold is 6 hours.
        if (activity.napTimeElapsed > (napSessionTime / 4)) {
            // A snooze skips the list refresh but still opens the rating dialog.
            if (!activity.isSnooze) {
                /*play time > 1/4 of nap/focus session*/
                /*Clear constant lists, add temps*/
                activity.clearConstantLists();
                activity.addTempToConstantLists();
            }

            /*open rating dialog*/
            RatingsUtil.OpenRatingDialog(activity,
                    activity.getSupportFragmentManager(),
                    activity.context,
                    activity.currentModule,
                    activity.controlsHolder,
                    activity.cleanUped,
                    activity.sleepTimeElapsed,
                    activity.napTimeElapsed);

        } else {
            /*comes here with at most 1/4 of the session time played..*/
            if (isBackButton) {
                Log.d("PlayScreenUtil", "sessionEndEarly: home");
                activity.goToHomeScreen();
            } else {
                Log.d("PlayScreenUtil", "sessionEndEarly: timer");
                activity.goBackToTimerScreen();
            }
        }
    }

    public static void endSessionSleep(PlayScreenActivity activity, Boolean isBackButton) {
        // A missing key defaults to 0, so any positive sleepTimeElapsed opens the rating dialog.
        long sleepSessionTime = SharedPrefsUtil.getPreferenceValue(activity, "sleepSessionTime", 0L);

        if (!SharedPrefsUtil.getPreferenceValue(activity, "sleepEnableAlarm", true)) {
            /*sleep alarm disabled, treat the sleep session time as 24 hours*/
            sleepSessionTime = DateUtils.DAY_IN_MILLIS;
        }

        // Sleep compares sleepTimeElapsed; nap and focus compare napTimeElapsed.
        if (activity.sleepTimeElapsed > (sleepSessionTime / 4)) {

            if (!activity.isSnooze) {
                /*Clear constant lists, add temps*/
                activity.clearConstantLists();
                activity.addTempToConstantLists();
            }

            /*open rating dialog*/
            RatingsUtil.OpenRatingDialog(activity,
                    activity.getSupportFragmentManager(),
                    activity.context,
                    activity.currentModule,
                    activity.controlsHolder,
                    activity.cleanUped,
                    activity.sleepTimeElapsed,
                    activity.napTimeElapsed);
        } else {
            /*comes here with at most 1/4 of the session time played..*/

            if (isBackButton) {
                Log.d("PlayScreenUtil", "sessionEndEarly: home");
                activity.goToHomeScreen();
            } else {
                Log.d("PlayScreenUtil", "sessionEndEarly: timer");
                activity.goBackToTimerScreen();
            }
        }
    }

    /**
     * Returns 0 for an unmatched module. If an exception is thrown, index keeps whatever value it
     * last held. The stored defaults differ per module: sleep 0, nap 1, focus a constant.
     */
    public static Integer getIndex(PlayScreenActivity activity) {
        /*decide the index of our dreamscape..*/
        int index = 0;

        try {
            Log.d("PlayScreenUtil", "index(insideFadeIn)=" + activity.currentDreamScapeNumber);

            /*get the dreamscape index from preferences; -2 and -1 fall back to the current dreamscape*/
            if (activity.currentModule.equals(Module.sleep)) {
                index = SharedPrefsUtil.getPreferenceValue(activity, "sleepDreamscapeNonDefault", 0);
                if (index == -2 || index == -1 || activity.isSkipInProgress || activity.fromHistory || activity.fromFav) {
                    index = Integer.valueOf(activity.currentDreamScapeNumber);
                }
            } else if (activity.currentModule.equals(Module.nap)) {
                index = SharedPrefsUtil.getPreferenceValue(activity, "napDreamscapeNonDefault", 1);
                if (index == -2 || index == -1 || activity.isSkipInProgress || activity.fromHistory || activity.fromFav) {
                    index = Integer.valueOf(activity.currentDreamScapeNumber);
                }
            } else if (activity.currentModule.equals(Module.focus)) {
                index = SharedPrefsUtil.getPreferenceValue(activity, "focusScapeNonDefault", DorlelixConstants.focusScapeDefaultPrem);
                // For focus, only -2 falls back to the current dreamscape; a stored -1 is returned
                // as it is.
                if (index == -2 || activity.isSkipInProgress || activity.fromHistory || activity.fromFav) {
                    index = Integer.valueOf(activity.currentDreamScapeNumber);
                }
            } else {
                //No Module found
                Log.e("PlayScreenUtil", "SHOULD NOT BE HERE ERROR, No Module Found");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }

}
