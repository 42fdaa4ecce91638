package com.dorlelix.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorlelix.android.util.AnalyticsUtil;
import com.dorlelix.android.util.MyMigration;
import com.dorlelix.android.util.PreferenceToSharedPrefsMigrationUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;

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

        Realm.init(this);
        AnalyticsUtil.initialFacebookLogger(this);
        /*settings of older versions were kept in the default preferences*/
        PreferenceToSharedPrefsMigrationUtil.checkIfMigrationIsNeeded(this, true);
    }

    /*history, favourites and the excluded dreamscapes*/
    public static RealmConfiguration GetRealmConfiguration() {
        return new RealmConfiguration.Builder()
                .name("dorlelix.realm")
                .schemaVersion(1)
                .migration(new MyMigration())
                .build();
    }

    /*the preference file of the older versions*/
    public static SharedPreferences getPreferences() {
        return getPreferences(instance);
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
