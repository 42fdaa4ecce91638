package com.dorlelix.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.R;
import com.dorlelix.android.enums.Module;
import com.dorlelix.android.mediaControl.LockscreenService;

public class LockScreenAndReceiverUtil {
    /**
     * Removes and re-adds the noisy-audio receiver, the lock screen service and the remote-control
     * receiver, so repeated calls never leave a double registration. Each teardown step has its
     * own try, so one that fails, such as a receiver that was never registered, does not skip the
     * others.
     */
    public static void resetReceiverandShowLockScreen(PlayScreenActivity pl, boolean showLockScreen) {
        Log.d("LockScreenAndRecUtil", "showLockScreen=" + showLockScreen);
        try {
            pl.unregisterReceiver(pl.BecomingNoisyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pl.stopService(pl.lockscreenIntent);
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            pl.unregisterReceiver(pl.RemoteControlReceiver);
        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            // Throws IllegalArgumentException when the connection is not bound, as on the first
            // call.
            pl.unbindService(pl.lockscreenServiceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        }


        Log.d("LockScreenAndRecUtil", "LockScreen Needs to be activated");

        pl.registerReceiver(pl.BecomingNoisyReceiver,
                new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // A new Intent carries the current enable flag to the service through the bind; the
        // stopService above does not block rebinding.
        pl.lockscreenIntent = new Intent(pl, LockscreenService.class);
        pl.lockscreenIntent.putExtra("enable", showLockScreen);
        // BIND_AUTO_CREATE starts the service again if it is not running.
        pl.bindService(pl.lockscreenIntent, pl.lockscreenServiceConnection, Context.BIND_IMPORTANT | Context.BIND_AUTO_CREATE);

        pl.registerReceiver(pl.RemoteControlReceiver, new IntentFilter("com.dorlelix.android.ACTION_PLAY"));
    }

    /**
     * Each module reads its own preference key, and each defaults to false when unset. Other
     * modules leave receivers and service as they are.
     */
    public static void setLockScreenSetting(final PlayScreenActivity pl) {
        Log.d("LockScreenAndRecUtil", "detected setting change");
        Log.d("LockScreenAndRecUtil", "sleeplockscreensetting" + SharedPrefsUtil.getPreferenceValue(pl, "sleepLockScreenControl", false));
        Log.d("LockScreenAndRecUtil", "currentmodule=" + pl.currentModule);
        if (pl.currentModule.equals(Module.sleep)) {
            // show lockscreensetting for sleep
            resetReceiverandShowLockScreen(pl, SharedPrefsUtil.getPreferenceValue(pl, "sleepLockScreenControl", false));
        } else if (pl.currentModule.equals(Module.nap)) {
            // show lockscreensetting for nap
            resetReceiverandShowLockScreen(pl, SharedPrefsUtil.getPreferenceValue(pl, "napLockScreenControl", false));
        } else if (pl.currentModule.equals(Module.focus)) {
            // show lockscreensetting for focus
            resetReceiverandShowLockScreen(pl, SharedPrefsUtil.getPreferenceValue(pl, "focusLockScreen", false));
        } else {
            Log.d("LockScreenAndRecUtil", "you should not be here!");
        }
    }

    public static void updateNotification(final PlayScreenActivity pl) {
        // Runs only while not both faded out and while number and section are non-empty.
        if (pl.bothFadedOut == false && pl.currentDreamScapeNumber != null && pl.currentDreamScapeSection != null && pl.currentDreamScapeNumber.length() != 0 && pl.currentDreamScapeSection.length() != 0) {

            String currentDreamscapeTitle;
            try {
                // The number is a zero-based index into the name array, and focus uses its own
                // array. An index past the end gives an empty title.
                currentDreamscapeTitle = pl.getResources().getStringArray(R.array.skip_dreamscape_name)[Integer.parseInt(pl.currentDreamScapeNumber)];
                if (pl.currentModule.equals(Module.focus)) {
                    currentDreamscapeTitle = pl.getResources().getStringArray(R.array.focuscape_name)[Integer.parseInt(pl.currentDreamScapeNumber)];

                }
            } catch (ArrayIndexOutOfBoundsException e) {
                currentDreamscapeTitle = "";


            }
            String title = "Dorlelix " + TextUtil.capitalizingFirstLetter(PlayScreenUtil.getCurrentModuleString(pl));
            String text;
                text = "Now Playing: " + currentDreamscapeTitle + " (" + TextUtil.capitalizingFirstLetter(pl.section.toString()) + " Section)";
            try {
                // Until the service is bound, the notification update is skipped without error.
                if (pl.lockscreenService != null) {
                        pl.lockscreenService.setSection(currentDreamscapeTitle + " - " + TextUtil.capitalizingFirstLetter(pl.section.toString()) + " Section");

                    pl.lockscreenService.setNotificationWithControl(title, text, pl.currentImageId, pl.btnSkipRestart.isEnabled(), !pl.isPaused, UserAccountUtil.isUserPremium(pl));
                }
                Log.v("LockScreenAndRecUtil", "set notification");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
