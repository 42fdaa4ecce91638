package com.dorlelix.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorlelix.android.util.AnalyticsUtil;
import com.dorlelix.android.util.PreferenceToSharedPrefsMigrationUtil;

public class DorlelixApplication extends Application {

    public static final String TAG = "DorlelixApplication";
    /*the unpacked expansion folder: music/, focus/ and Alarms/*/
    public static String expansionFilePath;
    public static DorlelixApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        expansionFilePath = getExternalFilesDir(null).getAbsolutePath();
        Log.d(TAG, "expansionFilePath=" + expansionFilePath);

        AnalyticsUtil.initialFacebookLogger(this);
        /*settings of older versions were kept in the default preferences*/
        PreferenceToSharedPrefsMigrationUtil.checkIfMigrationIsNeeded(this, true);
    }

    /*the preference file of the older versions*/
    public static SharedPreferences getPreferences() {
        return getPreferences(instance);
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
