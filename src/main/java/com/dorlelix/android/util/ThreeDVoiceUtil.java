package com.dorlelix.android.util;

import android.util.Log;

import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.enums.Module;

public class ThreeDVoiceUtil {

    private static final String TAG = "ThreeDVoiceUtil";

    /**
     * Pushes the stored aurora settings for the current module to the engine. Modules other than
     * sleep and nap leave the engine unchanged, and a null currentModule throws.
     */
    public static void set3DVoiceSetting(PlayScreenActivity playScreenActivity){
        Log.d(TAG, "detected setting change");
        Log.d(TAG, "currentmodule=" + playScreenActivity.currentModule);
        if(playScreenActivity.currentModule.equals(Module.sleep)){
            // Aurora stays disabled when the key was never written.
            playScreenActivity.engineSetAuroraEnabled(SharedPrefsUtil.getPreferenceValue(playScreenActivity, "sleepAuroraEnabled", false));
            // The getter overload follows the type of the default constant, so the key must have
            // been written with that same type.
            playScreenActivity.engineSetAuroraDuration(SharedPrefsUtil.getPreferenceValue(playScreenActivity,"sleepAuroraDuration",DorlelixConstants.sleepAuroraDurationDefault));
        } else if(playScreenActivity.currentModule.equals(Module.nap)) {
            playScreenActivity.engineSetAuroraEnabled(SharedPrefsUtil.getPreferenceValue(playScreenActivity, "napAuroraEnabled", false));
            playScreenActivity.engineSetAuroraDuration(SharedPrefsUtil.getPreferenceValue(playScreenActivity,"napAuroraDuration",DorlelixConstants.napAuroraDurationDefault));
        }
    }

}
