package com.dorlelix.android.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Copies every entry of the old Preference store into the SharedPrefsUtil store, gated by
 * "isMigrationCompleted".
 */
public class PreferenceToSharedPrefsMigrationUtil {

    public static final String TAG = "PrefMigUtil";

    /**
     * When shouldTheKeyBeSet is false the flag is never written, so every call copies all entries
     * again.
     */
    public static void checkIfMigrationIsNeeded(Context context, Boolean shouldTheKeyBeSet) {
        if (!SharedPrefsUtil.getPreferenceValue(context, "isMigrationCompleted", false)) {
            /*Copy all the values of the older pref file into the shared prefs file*/
            Log.d(TAG, "Migration Starting..");
            checkPrefsAndMigrateKeysIfNeeded(context, shouldTheKeyBeSet);
        } else
            Log.d(TAG, "Migration Already Completed.");
    }

    public static void checkPrefsAndMigrateKeysIfNeeded(Context context, Boolean shouldTheKeyBeSet) {
        String stringDefVal = "";
        Integer intDefVal = 0;
        Float floatDefVal = 0f;
        Long longDefVal = 0L;
        Boolean booleanDefVal = false;

        try {
            // Keys already in the new store are overwritten by the old values.
            Map<String, ?> prefs = Preference.getAll();

            /*copy each entry with the write method matching its stored type*/
            for (Map.Entry<String, ?> entry : prefs.entrySet()) {
                Log.d(TAG, "Key=" + entry.getKey() + ": " + entry.getValue().toString() + ": " + entry.getValue().getClass());
                // The class must match exactly. Values of any other class, such as string sets,
                // are skipped without a log entry.
                if (entry.getValue().getClass().equals(String.class)) {
                    // The value is read again through the typed getter. The key comes from getAll,
                    // so the default is not expected to apply.
                    String tempValue = Preference.getPreferenceValue(entry.getKey(), stringDefVal);
                    SharedPrefsUtil.writePreferenceValue(context, entry.getKey(), tempValue);
                } else if (entry.getValue().getClass().equals(Integer.class)) {
                    Integer tempValue = Preference.getPreferenceValue(entry.getKey(), intDefVal);
                    SharedPrefsUtil.writePreferenceValue(context, entry.getKey(), tempValue.intValue());
                } else if (entry.getValue().getClass().equals(Float.class)) {
                    Float tempValue = Preference.getPreferenceValue(entry.getKey(), floatDefVal);
                    SharedPrefsUtil.writePreferenceValue(context, entry.getKey(), tempValue.floatValue());
                } else if (entry.getValue().getClass().equals(Long.class)) {
                    Long tempValue = Preference.getPreferenceValue(entry.getKey(), longDefVal);
                    SharedPrefsUtil.writePreferenceValue(context, entry.getKey(), tempValue.longValue());
                } else if (entry.getValue().getClass().equals(Boolean.class)) {
                    Boolean tempValue = Preference.getPreferenceValue(entry.getKey(), booleanDefVal);
                    SharedPrefsUtil.writePreferenceValue(context, entry.getKey(), tempValue.booleanValue());
                }
            }
        } catch (Exception e) {
            // An exception stops the copy partway. Entries already written stay in place.
            e.printStackTrace();
        }

        if (shouldTheKeyBeSet) {
            // The flag is written even when the loop ended in an exception.
            SharedPrefsUtil.writePreferenceValue(context, "isMigrationCompleted", true);
        }
    }

}
