package com.dorlelix.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dorlelix.android.DorlelixApplication;

import java.util.Map;

public class SharedPrefsUtil {

    public static final String TAG = "SharedPrefsUtil";
    /**
     * Every helper in this class reads and writes this one private preferences file, so a key
     * written here is visible to every other helper.
     */
    public static final String SHAREDPREFNAME = "com.dorlelix.android";
    public SharedPreferences prefs;

    /**
     * The stored type must match the getter: reading a key that was written with another type
     * throws ClassCastException. The default is returned only when the key is absent.
     */
    public static String getPreferenceValue(Context context, String preferenceName, @Nullable String placeHolder) {
        String value = getSharedPrefs(context).getString(preferenceName, placeHolder);
        Log.d(TAG, "reading " + value + " from " + preferenceName);
        return value;
    }

    /**
     * Writes use apply(), so the value is visible in memory at once but reaches disk
     * asynchronously. A null value resolves to this String overload, and putString with null
     * removes the key whatever type it held.
     */
    public static void writePreferenceValue(Context context, String preferenceName, String preferenceValue) {
        Log.d(TAG, "writing " + preferenceValue + " to " + preferenceName);
        SharedPreferences prefs = context.getSharedPreferences(SHAREDPREFNAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(preferenceName, preferenceValue);
        edit.apply();
    }

    /**
     * The int and long overloads store different types. A literal such as 1 selects the int
     * overload, so that key must later be read with an int default.
     */
    public static int getPreferenceValue(Context context, String preferenceName, int placeHolder) {
        int value = getSharedPrefs(context).getInt(preferenceName, placeHolder);
        Log.d(TAG, "reading " + value + " from " + preferenceName);
        return value;
    }

    public static void writePreferenceValue(Context context, String preferenceName, int preferenceValue) {
        Log.d(TAG, "writing " + preferenceValue + " to " + preferenceName);
        SharedPreferences prefs = context.getSharedPreferences(SHAREDPREFNAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(preferenceName, preferenceValue);
        edit.apply();
    }

    public static float getPreferenceValue(Context context, String preferenceName, float placeHolder) {
        float value = getSharedPrefs(context).getFloat(preferenceName, placeHolder);
        Log.d(TAG, "reading " + value + " from " + preferenceName);
        return value;
    }

    public static void writePreferenceValue(Context context, String preferenceName, float preferenceValue) {
        Log.d(TAG, "writing " + preferenceValue + " to " + preferenceName);
        SharedPreferences prefs = context.getSharedPreferences(SHAREDPREFNAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(preferenceName, preferenceValue);
        edit.apply();
    }

    public static long getPreferenceValue(Context context, String preferenceName, long placeHolder) {
        long value = getSharedPrefs(context).getLong(preferenceName, placeHolder);
        Log.d(TAG, "reading " + value + " from " + preferenceName);
        return value;
    }

    public static boolean getPreferenceValue(Context context, String preferenceName, boolean placeHolder) {
        boolean value = getSharedPrefs(context).getBoolean(preferenceName, placeHolder);
        Log.d(TAG, "reading " + value + " from " + preferenceName);
        return value;
    }

    public static void writePreferenceValue(Context context, String preferenceName, long preferenceValue) {
        Log.d(TAG, "writing " + preferenceValue + " to " + preferenceName);
        SharedPreferences prefs = context.getSharedPreferences(SHAREDPREFNAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(preferenceName, preferenceValue);
        edit.apply();
    }

    public static void writePreferenceValue(Context context, String preferenceName, boolean preferenceValue) {
        Log.d(TAG, "writing " + preferenceValue + " to " + preferenceName);
        SharedPreferences prefs = context.getSharedPreferences(SHAREDPREFNAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(preferenceName, preferenceValue);
        edit.apply();
    }

    /**
     * This reads through DorlelixApplication rather than getSharedPrefs, so it matches the other
     * helpers only if both return the same file.
     */
    public static boolean containPreference(Context context, String preferenceName) {
        SharedPreferences prefs = DorlelixApplication.getPreferences(context);
        return prefs.contains(preferenceName);
    }

    /**
     * The returned map must not be modified. Values keep their stored types, so callers must check
     * each one.
     */
    public static Map<String, ?> getAll(Context context){
        SharedPreferences prefs = getSharedPrefs(context);
        return prefs.getAll();
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(SHAREDPREFNAME,Context.MODE_PRIVATE);
    }

    /**
     * This removes every key in the file, including login, token and premium flags.
     */
    public static void clearSharedPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHAREDPREFNAME,Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }

}
