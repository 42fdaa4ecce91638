package com.dorlelix.android.util;

import android.content.Context;
import android.util.Log;

/*stores the dreamscape a module plays, as AudioEngineUtil and PlayScreenUtil read it*/
public class DreamscapeUtil {

    public static final String TAG = "DreamscapeUtil";

    /*-2 random, -1 shuffle, else the dreamscape number (0 classic sleep)*/
    public static void changeSleepDreamscape(Context context, int dreamscape) {
        Log.d(TAG, "sleepDreamscapeNonDefault=" + dreamscape);
        // The value is written as given, with no range check.
        SharedPrefsUtil.writePreferenceValue(context, "sleepDreamscapeNonDefault", dreamscape);
    }

    /*-2 random, -1 shuffle, else the dreamscape number (1 classic nap)*/
    public static void changeNapDreamscape(Context context, int dreamscape) {
        Log.d(TAG, "napDreamscapeNonDefault=" + dreamscape);
        SharedPrefsUtil.writePreferenceValue(context, "napDreamscapeNonDefault", dreamscape);
    }

    /*-2 random, else the focuscape number*/
    public static void changeFocusscape(Context context, int focuscape) {
        Log.d(TAG, "focusScapeNonDefault=" + focuscape);
        // The random flag is stored apart from the number. -2 sets it true, and any other value
        // clears it.
        SharedPrefsUtil.writePreferenceValue(context, "randomFocuscape", focuscape == -2);
        SharedPrefsUtil.writePreferenceValue(context, "focusScapeNonDefault", focuscape);
    }
}
