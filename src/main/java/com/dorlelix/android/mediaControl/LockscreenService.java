package com.dorlelix.android.mediaControl;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dorlelix.android.R;
import com.dorlelix.android.util.DorlelixConstants;

/*the playing session's notification, on the lock screen too; Pro users get its play/pause control*/
public class LockscreenService extends Service {

    public static final String TAG = "LockscreenService";
    /**
     * The ID is fixed, so each update replaces the one notification and onUnbind can cancel it.
     */
    public static final int notificationId = 8082;
    public boolean enabled;
    public String section = "";

    public class LockscreenBinder extends Binder {
        public LockscreenService getService() {
            return LockscreenService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This is read at bind time only. The system calls onBind once per intent, so later binds
        // with the same intent do not change it.
        enabled = intent.getBooleanExtra("enable", false);
        Log.d(TAG, "enabled=" + enabled);
        // Channels exist from API 26. Creating one that already exists leaves its importance as it
        // was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getNotificationManager().createNotificationChannel(new NotificationChannel(DorlelixConstants.channelID_RemoteViews,
                    DorlelixConstants.channelID_Name_Playback, NotificationManager.IMPORTANCE_LOW));
        }
        return new LockscreenBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        getNotificationManager().cancel(notificationId);
        // Returning false means onRebind is never called.
        return false;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setNotificationWithControl(String title, String text, int imageId, boolean skipEnabled, boolean isPlaying, boolean isPremium) {
        // Nothing is posted unless the binding intent asked for it.
        if (!enabled) {
            return;
        }
        // Public visibility shows the full content on the lock screen. The notification is ongoing
        // only while playing, so a paused one can be swiped away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, DorlelixConstants.channelID_RemoteViews)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), imageId))
                .setSubText(section)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(isPlaying);
        if (isPremium) {
            // The broadcast is limited to this package. Request code 0 with FLAG_UPDATE_CURRENT
            // reuses one PendingIntent for every update.
            PendingIntent playPause = PendingIntent.getBroadcast(this, 0, new Intent("com.dorlelix.android.ACTION_PLAY").setPackage(getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The label names what a tap does: Pause while playing, Play otherwise.
            builder.addAction(0, getString(isPlaying ? R.string.txt_pause : R.string.txt_play), playPause);
        }
        getNotificationManager().notify(notificationId, builder.build());
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
