/*
 * Stand-in for BugSense (com.bugsense.trace, the older version's crash and event reporting service),
 * which no registry serves and whose service is gone: only the members the app calls; it logs each
 * event and exception locally.
 */
package com.bugsense.trace;

import android.util.Log;

public class BugSenseHandler {

    private static final String TAG = "BugSenseHandler";

    public static void sendEvent(String event) {
        Log.d(TAG, event);
    }

    public static void sendException(Exception ex) {
        Log.e(TAG, "exception", ex);
    }

    public static void sendExceptionMessage(String key, String value, Exception ex) {
        Log.e(TAG, key + ": " + value, ex);
    }
}
