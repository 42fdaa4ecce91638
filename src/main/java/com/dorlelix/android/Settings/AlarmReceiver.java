package com.dorlelix.android.Settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.dorlelix.android.R;

public class AlarmReceiver extends BroadcastReceiver {
    // static: the system makes a new receiver for each broadcast, and the alarm still playing is an earlier one's
    private static MediaPlayer alarmPlayer = null;
    private AlarmManager alarm;
    private PendingIntent alarmIntent;

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Play alarm in a loop
            if ((alarmPlayer != null) && (alarmPlayer.isPlaying())) {
                alarmPlayer.stop();
            }
            // Release the earlier player before the static reference is replaced, since once it is
            // overwritten that player can no longer be stopped or released.
            if (alarmPlayer != null) {
                alarmPlayer.release();
            }

            alarmPlayer = MediaPlayer.create(context, R.raw.alarm);
            // The stored volume is divided by 100 to fit MediaPlayer's 0.0 to 1.0 range, e.g. 75
            // gives 0.75.
            alarmPlayer.setVolume(DorlelixSettingsManager.getInstance(context).getAlarmVolume()/100.0F,
                    DorlelixSettingsManager.getInstance(context).getAlarmVolume()/100.0F);
            alarmPlayer.setLooping(true);
            alarmPlayer.start();
        } catch (Exception e) {
            Log.e("ERROR", "Error with alarm sound", e);
        }
    }
}
