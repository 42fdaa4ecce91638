package com.dorlelix.android.util;

import androidx.annotation.Nullable;

import com.dorlelix.android.DorlelixApplication;

import java.util.Map;

/**
 * The older preference store, read by PreferenceToSharedPrefsMigrationUtil. Every call goes
 * through DorlelixApplication.getPreferences().
 */
@Deprecated
public class Preference {

    public static Map<String, ?> getAll() {
        return DorlelixApplication.getPreferences().getAll();
    }

    public static boolean containPreference(String key) {
        return DorlelixApplication.getPreferences().contains(key);
    }

    public static String getPreferenceValue(String key, @Nullable String defaultValue) {
        return DorlelixApplication.getPreferences().getString(key, defaultValue);
    }

    public static void writePreferenceValue(String key, String value) {
        // apply() changes the in-memory value at once and writes to disk in the background,
        // without reporting failure.
        DorlelixApplication.getPreferences().edit().putString(key, value).apply();
    }

    /**
     * A typed getter on a key stored as another type throws ClassCastException, so the getter must
     * match the type that was written.
     */
    public static Integer getPreferenceValue(String key, @Nullable Integer defaultValue) {
        return DorlelixApplication.getPreferences().getInt(key, defaultValue);
    }

    public static void writePreferenceValue(String key, int value) {
        DorlelixApplication.getPreferences().edit().putInt(key, value).apply();
    }

    public static Float getPreferenceValue(String key, @Nullable Float defaultValue) {
        return DorlelixApplication.getPreferences().getFloat(key, defaultValue);
    }

    public static void writePreferenceValue(String key, float value) {
        DorlelixApplication.getPreferences().edit().putFloat(key, value).apply();
    }

    public static Long getPreferenceValue(String key, @Nullable Long defaultValue) {
        return DorlelixApplication.getPreferences().getLong(key, defaultValue);
    }

    public static void writePreferenceValue(String key, long value) {
        DorlelixApplication.getPreferences().edit().putLong(key, value).apply();
    }

    public static Boolean getPreferenceValue(String key, Boolean defaultValue) {
        return DorlelixApplication.getPreferences().getBoolean(key, defaultValue);
    }

    public static void writePreferenceValue(String key, boolean value) {
        DorlelixApplication.getPreferences().edit().putBoolean(key, value).apply();
    }


}
