package com.dorlelix.android.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class TrialUtil {

    private static final String TAG = "TrialUtil";

    /**
     * Returns true only after more than 7 days have passed since the stored date. Day 7 still
     * returns false and day 8 returns true.
     */
    public static boolean checkTrialFile(Context c) {
        FileUtil fileUtil = new FileUtil();

        // The file sits in the root of external storage, not in app storage, so it survives
        // clearing this app's preferences.
        File dir = Environment.getExternalStorageDirectory();
        String myFilePath = dir.getPath() + "/";
        String myFileName = ".SystemConfig-ccqsakzeAmx6kPK";
        File file = new File(myFilePath, myFileName);
        if (file.exists()) {
            String dateFromFile = fileUtil.readTextFile(c, myFileName);
            Log.d(TAG,"dateFromFile=" + dateFromFile);
            int daysFromFile = DateUtil.amountOfDaysElapsed(EncodingUtil.decodeString(dateFromFile));
            Log.d(TAG,"daysFromFile=" + daysFromFile);
            if(daysFromFile > 7) {
                return true;
            }
        } else {
            String todaysDate = DateUtil.getDate();
            Log.d(TAG,"TodaysDate=" + todaysDate);
            String encByteString = EncodingUtil.encodeString(todaysDate);
            fileUtil.generateTextFile(c, myFileName, encByteString);
        }
        return false;
    }

}
