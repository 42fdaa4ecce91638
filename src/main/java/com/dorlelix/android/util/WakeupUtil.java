package com.dorlelix.android.util;

import android.os.CountDownTimer;
import android.util.Log;

import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.enums.Module;
import com.dorlelix.android.enums.Section;

public class WakeupUtil {
    /**
     * Does nothing while snoozed. The time span is in milliseconds: nap uses alarmTimerKeeper, and
     * sleep uses the time from start to wakeup. Sessions under 11 minutes get no waking timer. The
     * timer is set 191 s before the end for nap and 196 s for sleep. For example, a 20-minute nap
     * gives 1,200,000 − 191,000 = 1,009,000 ms.
     */
    public static void determineWakeUpSection(PlayScreenActivity psa) {
        if (!psa.isSnooze) {
            long timediff;
            if (psa.currentModule.equals(Module.nap))
                timediff = psa.alarmTimerKeeper;
            else
                timediff = psa.wakeupTime - psa.timeStartedAt;
            if (timediff >= 11 * 60 * 1000) { // 11 minutes
                if ((SharedPrefsUtil.getPreferenceValue(psa, "napWakeup", true) && psa.currentModule.equals(Module.nap))) {
                    psa.wakingTimerActive = true;
                    psa.wakingTimerKeeper = timediff - 191 * 1000;
                    Log.d("WakeupUtil", "(if)wakingTimerKeeper=" + psa.wakingTimerKeeper);
                    Log.d("WakeupUtil", "(if)timediff=" + timediff);
                } else if ((SharedPrefsUtil.getPreferenceValue(psa, "sleepWakeup", true) && psa.currentModule.equals(Module.sleep))) {
                    psa.wakingTimerActive = true;
                    psa.wakingTimerKeeper = timediff - 196 * 1000;
                    Log.d("WakeupUtil", "(eif)wakingTimerKeeper=" + psa.wakingTimerKeeper);
                    Log.d("WakeupUtil", "(eif)timediff=" + timediff);
                }
            }
        }
    }

    public static void setWakeupSetting(PlayScreenActivity playScreen) {
        Log.d("WakeupUtil", "inside WakeupSettingChange");
        if (playScreen.currentModule.equals(Module.nap)) {
            // The nap voice wakeup setting is stored as an int where 1 means on, while the sleep
            // setting is a boolean.
            if ((SharedPrefsUtil.getPreferenceValue(playScreen, "napVoiceWakeup", 1) == 1))
                playScreen.engineSetWakingVOEnabled(true);
            else
                playScreen.engineSetWakingVOEnabled(false);
        } else if ((playScreen.currentModule.equals(Module.sleep))) {
            if ((SharedPrefsUtil.getPreferenceValue(playScreen, "sleepVoiceWakeup", true)))
                playScreen.engineSetWakingVOEnabled(true);
            else
                playScreen.engineSetWakingVOEnabled(false);
        }
    }

    /**
     * Restores music volume, scaled by SpecialCase.volumeFactor(). Voice volume is restored unless
     * voice is off for the session, and for nap only when napVoiceWakeup is 1. The engine is then
     * switched to the waking section by ordinal.
     */
    public static void startWakeupSection(PlayScreenActivity playScreen) {

        if (playScreen.currentModule.equals(Module.nap)) {
            if ((SharedPrefsUtil.getPreferenceValue(playScreen, "napVoiceWakeup", 1) == 1) && !SharedPrefsUtil.getPreferenceValue(playScreen, "voiceOffSessionSetting", false)) {
                playScreen.engineSetVoiceVolume(SharedPrefsUtil.getPreferenceValue(playScreen, "voiceVol", 0.5f));
            }
            playScreen.engineSetMusicVolume(SharedPrefsUtil.getPreferenceValue(playScreen, "musicVol", 0.5f) * SpecialCase.volumeFactor());
        } else {
            playScreen.engineSetMusicVolume(SharedPrefsUtil.getPreferenceValue(playScreen, "musicVol", 0.5f) * SpecialCase.volumeFactor());
            if (!SharedPrefsUtil.getPreferenceValue(playScreen, "voiceOffSessionSetting", false)) {
                playScreen.engineSetVoiceVolume(SharedPrefsUtil.getPreferenceValue(playScreen, "voiceVol", 0.5f));
            }
        }
        Log.d("WakeupUtil", "Wakeup ACTIVATED!");
        playScreen.engineSetSection(Section.waking.ordinal());
    }

    /**
     * Favourite or history sessions, or an engine not yet started, cancel both playback timers and
     * restart both from position 0 with wakeupSection set. Otherwise, under fadeOutLock, playback
     * resumes only if both tracks had faded out. The flag is cleared so a repeat call does not
     * play again.
     */
    public static void startWaking(PlayScreenActivity playScreen) {
        playScreen.wakingTimerActive = false;
        if (playScreen.fromFav || playScreen.fromHistory || !playScreen.engineStarted) {
            if (playScreen.historyOrFavVoTimer != null) {
                playScreen.historyOrFavVoTimer.cancel();
                playScreen.historyOrFavVoTimer = null;
            }
            if (playScreen.historyOrFavMusicTimer != null) {
                playScreen.historyOrFavMusicTimer.cancel();
                playScreen.historyOrFavMusicTimer = null;
            }
            playScreen.wakeupSection = true;
            playScreen.historyOrFavVoPosition = 0;
            playScreen.historyOrFavMusicPosition = 0;
            playScreen.startVoHistorySession();
            playScreen.startMusicHistorySession();
        } else {
            startWakeupSection(playScreen);
            synchronized (playScreen.fadeOutLock) {
                if (playScreen.bothFadedOut) {
                    playScreen.bothFadedOut = false;
                    playScreen.enginePlay();
                    LockScreenAndReceiverUtil.updateNotification(playScreen);
                }
            }
        }
    }
}
