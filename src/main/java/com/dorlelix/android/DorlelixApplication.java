package com.dorlelix.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorlelix.android.util.AnalyticsUtil;
import com.dorlelix.android.util.MyMigration;
import com.dorlelix.android.util.PreferenceToSharedPrefsMigrationUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        UnpackExpansion();

        // Realm.init has to run before any Realm.getInstance with GetRealmConfiguration.
        Realm.init(this);
        AnalyticsUtil.initialFacebookLogger(this);
        /*settings of older versions were kept in the default preferences*/
        PreferenceToSharedPrefsMigrationUtil.checkIfMigrationIsNeeded(this, true);
    }

    /*the expansion's audio (here silent placeholders) ships in the assets: each file is copied once, under its name only when whole*/
    private void UnpackExpansion() {
        try {
            for (String folder : getAssets().list("expansion")) {
                new File(expansionFilePath, folder).mkdirs();
                for (String name : getAssets().list("expansion/" + folder)) {
                    File file = new File(expansionFilePath + "/" + folder, name);
                    // An existing file is never copied again, even if its asset has changed since.
                    if (!file.exists()) {
                        // The copy goes to a ".part" file first, so a file under its final name is
                        // always whole. A copy cut short leaves only the ".part"; the final name
                        // is still missing at the next start, so that start copies again and
                        // REPLACE_EXISTING overwrites the leftover.
                        File part = new File(file.getPath() + ".part");
                        try (InputStream in = getAssets().open("expansion/" + folder + "/" + name)) {
                            Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        Files.move(part.toPath(), file.toPath());
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot unpack the expansion", e);
        }
    }

    /*history, favourites and the excluded dreamscapes*/
    public static RealmConfiguration GetRealmConfiguration() {
        // Realm runs MyMigration only when schemaVersion is raised, so a change to the stored
        // classes needs both a higher number here and a step in MyMigration.
        return new RealmConfiguration.Builder()
                .name("dorlelix.realm")
                .schemaVersion(1)
                .migration(new MyMigration())
                .build();
    }

    /*the preference file of the older versions*/
    public static SharedPreferences getPreferences() {
        // This depends on instance, which is set only in onCreate; a call before that passes a
        // null context.
        return getPreferences(instance);
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
