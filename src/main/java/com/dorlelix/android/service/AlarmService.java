package com.dorlelix.android.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;

import b.a.a.q.PlayerFadeTimer;
import b.d.a.b.c1;
import b.d.a.b.f2.o;
import b.d.a.b.f2.q;
import b.d.a.b.p2.e0;
import b.d.a.b.q2.g0;
import b.d.a.b.z1;

import app.prefs.AppPreferences;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.dorlelix.android.R;
import com.dorlelix.android.activity.AlarmActivity;
import com.dorlelix.android.model.Alarm;
import com.dorlelix.android.model.DataProvider;

import shared.util.AppUtils;

import e.v.e_2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;
import kotlin.ranges.IntRange;

import java.util.Iterator;
import java.util.List;

/**
 * Foreground service that rings one alarm: a full-screen ongoing notification, the selected sound
 * with a fade timer, and a repeating vibration, until a "cancel_alarm" intent arrives.
 */
public final class AlarmService extends Service {

    // Player and vibrator are created lazily on first use
    public final Lazy player = LazyKt.lazy(new PlayerFactory());
    public final Lazy vibrator = LazyKt.lazy(new VibratorFactory());
    public CountDownTimer fadeTimer;
    /**
     * Waveform timings in ms: no delay, 1000 on, 1000 off. It repeats from index 0 below, so it
     * pulses once every two seconds until cancelled.
     */
    public final long[] vibratePattern = new long[]{0, 1000, 1000};
    public int alarmData;

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        getPlayer().P();
        CountDownTimer fadeTimer = this.fadeTimer;
        if (fadeTimer != null) {
            fadeTimer.cancel();
        }
        // Cleared so the field never keeps a cancelled timer.
        this.fadeTimer = null;
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancel stops sound and vibration and leaves the foreground state before any notification
        // or playback is set up. A null intent is never treated as a cancel.
        if (Intrinsics.areEqual(intent == null ? null : intent.getAction(), "cancel_alarm")) {
            getPlayer().a(false);
            getPlayer().g(false);
            getPlayer().P();
            getVibrator().cancel();
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // A null intent keeps the last alarm id; a missing extra gives 0.
        this.alarmData = intent == null ? this.alarmData : intent.getIntExtra("data", 0);
        AppUtils.sendAction$default(this, "com.dorlelix.android.ACTION_ALARM_KICKOFF", null, 2);
        // Channels only exist from API 26. Creating the same id on every start does not add a
        // second channel. The channel has no sound because the player plays the audio.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("3", "Alarm notifications", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Receive Alarm and Reminder notifications from this app.");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null, null);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.createNotificationChannel(channel);
        }
        Intent data = new Intent(this, AlarmActivity.class);
        // Required to start an activity from a service context.
        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        data.putExtra("data", this.alarmData);
        Intrinsics.checkNotNullParameter(this, "<this>");
        // Open the alarm screen directly only while the app is foreground or visible
        boolean inForeground = true;
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(runningAppProcessInfo);
        int importance = runningAppProcessInfo.importance;
        // Only FOREGROUND or VISIBLE counts. Otherwise the full-screen intent below opens the
        // screen, since newer Android limits activity starts from the background.
        if (!(importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
            inForeground = false;
        }
        if (inForeground) {
            startActivity(data);
        }
        // The request code is the current time cut to an int, so each alarm usually gets its own
        // PendingIntent. FLAG_IMMUTABLE is mandatory from API 31.
        PendingIntent activity = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), data, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "3");
        builder.setSmallIcon(R.mipmap.ic_notification);
        builder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        builder.j_3 = true;
        builder.setContentTitle("Wake up!");
        builder.setContentText("Rise and Shine :)");
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.c(null);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory(NotificationCompat.CATEGORY_ALARM);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setContentIntent(activity);
        builder.setFullScreenIntent(activity, true);
        Intrinsics.checkNotNullExpressionValue(builder, "Builder(this, Constants.\u2026tent(pendingIntent, true)");
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "builder.build()");
        // This assignment replaces every flag the builder set, so the posted notification carries
        // exactly FLAG_INSISTENT and FLAG_NO_CLEAR.
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_NO_CLEAR;
        // Must run on every start, including repeated ones; id 1 means a new alarm replaces the
        // shown notification.
        startForeground(1, notification);
        SharedPreferences preferences = AppPreferences.preferences;
        // AppPreferences.preferences must be initialised before this service starts, or this
        // throws.
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        // The default also covers a null stored value.
        String selectedAlarm = "daylight_motif";
        String storedAlarm = preferences.getString("selected_alarm", "daylight_motif");
        if (storedAlarm != null) {
            selectedAlarm = storedAlarm;
        }
        String soundName;
        if (!e_2.b(selectedAlarm, "none", false, 2)) {
            if (e_2.b(selectedAlarm, "random", false, 2)) {
                // Pick a random alarm, skipping the first two entries
                DataProvider dataProvider = DataProvider.INSTANCE;
                List<Alarm> alarms = dataProvider.getAlarms();
                // Candidates are index 2 through the last index. With 5 alarms that is subList(2,
                // 5), three entries. With fewer than three alarms the list is empty and random()
                // throws NoSuchElementException.
                IntRange indices = new IntRange(2, CollectionsKt.getLastIndex(dataProvider.getAlarms()));
                Intrinsics.checkNotNullParameter(alarms, "$this$slice");
                Intrinsics.checkNotNullParameter(indices, "indices");
                soundName = ((Alarm) CollectionsKt.random(indices.isEmpty() ? EmptyList.INSTANCE
                        : CollectionsKt.toList(alarms.subList(2, indices.getLast() + 1)),
                        Random.Default)).getFileName();
            } else {
                // First alarm whose file name matches wins. No match, or a null file name, gives
                // "".
                Iterator<Alarm> it = DataProvider.INSTANCE.getAlarms().iterator();
                Alarm found;
                while (true) {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    found = it.next();
                    if (Intrinsics.areEqual(found.getFileName(), selectedAlarm)) {
                        break;
                    }
                }
                Alarm alarm = found;
                if (alarm != null) {
                    soundName = alarm.getFileName();
                    if (soundName == null) {
                        soundName = "";
                    }
                } else {
                    soundName = "";
                }
            }
        } else {
            soundName = "";
        }
        // An empty name skips playback only; vibration below still follows its own setting.
        if (!Intrinsics.areEqual(soundName, "")) {
            z1 alarmPlayer = getPlayer();
            o audioAttributes = new o(2, 0, 1, 1, null);
            alarmPlayer.Y();
            if (!alarmPlayer.G) {
                if (!g0.a(alarmPlayer.A, audioAttributes)) {
                    alarmPlayer.A = audioAttributes;
                    alarmPlayer.S(1, 3, audioAttributes);
                    alarmPlayer.p_2.c(g0.s(1));
                    alarmPlayer.m.m(audioAttributes);
                    for (q listener : alarmPlayer.i) {
                        listener.m(audioAttributes);
                    }
                }
                alarmPlayer.o_2.c(null);
                boolean playWhenReady = alarmPlayer.f();
                int playerCommand = alarmPlayer.o_2.e(playWhenReady, alarmPlayer.h());
                alarmPlayer.X(playWhenReady, playerCommand, z1.M(playWhenReady, playerCommand));
            }
            // The name is resolved to a raw resource by name; getIdentifier returns 0 when no
            // resource has that name.
            alarmPlayer.E(c1.b(e0.buildRawResourceUri(getResources().getIdentifier(soundName, "raw", getPackageName())).toString()));
            alarmPlayer.U(1);
            alarmPlayer.W(0.0f);
            alarmPlayer.O();
            alarmPlayer.a(true);
            // Any earlier timer is cancelled first, so two timers never act on the same player
            // when the service starts again.
            if (this.fadeTimer != null) {
                this.fadeTimer.cancel();
            }
            this.fadeTimer = new PlayerFadeTimer(alarmPlayer, this).start();
        }
        SharedPreferences preferences2 = AppPreferences.preferences;
        if (preferences2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        // Vibration is on by default. getSystemService may return null, hence the check.
        if (preferences2.getBoolean("alarm_vibration", true) && getVibrator() != null && getVibrator().hasVibrator()) {
            Vibrator vibrator = getVibrator();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Repeat index 0 loops the whole pattern. Alarm usage keeps it running under alarm
                // audio policy.
                vibrator.vibrate(VibrationEffect.createWaveform(this.vibratePattern, 0), new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build());
            } else {
                vibrator.vibrate(this.vibratePattern, 0);
            }
        }
        return START_NOT_STICKY;
    }

    public final z1 getPlayer() {
        return (z1) this.player.getValue();
    }

    public final Vibrator getVibrator() {
        return (Vibrator) this.vibrator.getValue();
    }

    /**
     * Runs on the first getPlayer(), so even a cancel on a fresh instance builds a player.
     */
    public final class PlayerFactory extends Lambda implements Function0 {
        public PlayerFactory() {
            super(0);
        }

        @Override
        public z1 invoke() {
            z1 player = new z1.b_2(AlarmService.this).a();
            Intrinsics.checkNotNullExpressionValue(player, "Builder(this).build()");
            return player;
        }
    }

    public final class VibratorFactory extends Lambda implements Function0 {
        public VibratorFactory() {
            super(0);
        }

        @Override
        public Vibrator invoke() {
            return (Vibrator) AlarmService.this.getSystemService(Vibrator.class);
        }
    }
}
