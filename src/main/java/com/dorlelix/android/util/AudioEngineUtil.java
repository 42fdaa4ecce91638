package com.dorlelix.android.util;

import android.util.Log;

import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.enums.Module;
import com.dorlelix.android.enums.SoundscapeMode;

/**
 * Utility class that is involved with all the methods that relate to the audioengine
 */

public class AudioEngineUtil {


    /**
     * Does nothing for sessions opened from favorites or history, so the mode and soundscape set
     * for those sessions are kept. For sleep and nap, the stored value is a soundscape index when
     * 0 or above, -1 for shuffle, or -2 for random.
     */
    public static void setUpDreamscape(PlayScreenActivity playScreenActivity) {
        // stays -3 for focus, whose mode is set from its own preference
        int soundscapeSelected = -3;

        if (!playScreenActivity.fromFav && !playScreenActivity.fromHistory) {
            switch (playScreenActivity.currentModule) {
                case sleep:
                    soundscapeSelected = SharedPrefsUtil.getPreferenceValue(
                            playScreenActivity,
                            "sleepDreamscapeNonDefault",
                            0);
                    playScreenActivity.engineSetSoundscapeToPlay(soundscapeSelected);
                    break;
                case nap:
                    soundscapeSelected = SharedPrefsUtil.
                            getPreferenceValue(playScreenActivity,
                                    "napDreamscapeNonDefault",
                                    1);
                    playScreenActivity.engineSetSoundscapeToPlay(soundscapeSelected);
                    break;
                case focus:
                    // When the focus preference is unset it defaults to true, which means random
                    // mode.
                    boolean randomFocusCape = SharedPrefsUtil.getPreferenceValue(playScreenActivity,
                            "randomFocuscape",
                            true);
                    if (!randomFocusCape) {
                        playScreenActivity.currentSoundscapeMode = SoundscapeMode.restricted;
                    } else {
                        playScreenActivity.currentSoundscapeMode = SoundscapeMode.random;
                    }
                    int focusScapeSelected = SharedPrefsUtil.
                            getPreferenceValue(playScreenActivity,
                                    "focusScapeNonDefault",
                                    DorlelixConstants.focusScapeDefaultPrem);
                    playScreenActivity.engineSetSoundscapeToPlay(focusScapeSelected);

                    boolean isSwitchOn = SharedPrefsUtil.
                            getPreferenceValue(playScreenActivity,
                                    "focusSwitch",
                                    true);
                    if (isSwitchOn) {
                        int focusSwitchHour = SharedPrefsUtil.
                                getPreferenceValue(playScreenActivity,
                                        "focusSwitchHour",
                                        DorlelixConstants.focusSwitchHourDefault);
                        int focusSwitchMin = SharedPrefsUtil.
                                getPreferenceValue(playScreenActivity,
                                        "focusSwitchMin",
                                        DorlelixConstants.focusSwitchMinDefault);
                        // Converts the switch time to milliseconds. Example: 1 h 30 min gives
                        // 3,600,000 + 1,800,000 = 5,400,000. The int arithmetic overflows only
                        // above about 596 hours.
                        int switchTime = (focusSwitchHour * 60 * 60 * 1000) + (focusSwitchMin * 60 * 1000);
                        Log.v("AudioEngineUtil", "switchTime = " + switchTime);
                        playScreenActivity.engineSetFocusSwitchTime(switchTime);
                    }
                    break;
                default:
                    break;

            }
            // Any value below -2 other than the -3 start value also leaves the mode unchanged.
            if (soundscapeSelected >= 0) {
                playScreenActivity.currentSoundscapeMode = SoundscapeMode.restricted;
            } else if (soundscapeSelected == -1) {
                playScreenActivity.currentSoundscapeMode = SoundscapeMode.shuffle;
            } else if (soundscapeSelected == -2) {
                playScreenActivity.currentSoundscapeMode = SoundscapeMode.random;
            }

        }
    }

    /**
     * Method used to set the Fade time and Fade delay to 30 seconds and 16 seconds respectively
     *
     * @param playScreenActivity
     */
    public static void setFadeTimeAndDelayDefault(PlayScreenActivity playScreenActivity) {
        playScreenActivity.engineSetFadeTime(DorlelixConstants.engineSetFadeTimeSectionDefault);
        playScreenActivity.engineSetFadeDelay(DorlelixConstants.engineSetFadeDelaySectionDefault);
    }


    /**
     * Method used to set the sustained mode to true
     *
     * @param playScreenActivity
     */
    public static void setupSustainedMode(PlayScreenActivity playScreenActivity) {
        // This only ever turns sustained mode on. When the current module's preference is off, the
        // engine's existing setting is left as it is.
        if ((playScreenActivity.currentModule.equals(Module.nap)
                && SharedPrefsUtil.getPreferenceValue(playScreenActivity,
                "napSustainedMode", false))
                || (playScreenActivity.currentModule.equals(Module.sleep)
                && SharedPrefsUtil.getPreferenceValue(playScreenActivity,
                "sleepSustainedMode", false))
                ||
                (playScreenActivity.currentModule.equals(Module.focus)
                        && SharedPrefsUtil.getPreferenceValue(playScreenActivity,
                        "focusSustainedMode",
                        false))) {

            playScreenActivity.engineSetSustainedMode(true);
        }
    }

}
