package com.dorlelix.android.Settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class AlarmUtils {

    // Cancel the pending alarm and stop the alarm sound
    public static void turnOffAlarm(Context context, AlarmManager alarm,
                              MediaPlayer alarmPlayer, PendingIntent alarmIntent) {
        try {
            // Errors from cancel are ignored so that stopping the sound below still runs.
            alarm.cancel(alarmIntent);
        } catch (Exception e) {
        }

        // Stop alarm if it is playing
        if (alarmPlayer != null && alarmPlayer.isPlaying()) {
            Toast.makeText(context, "Stopping alarm...", Toast.LENGTH_LONG).show();
            alarmPlayer.stop();
            alarm.cancel(alarmIntent);
        }
    }

    // Set alarm based on module and time
    public static void turnOnAlarm(Context context, AlarmManager alarm,
                             BroadcastReceiver alarmReceiver, String alarmTime, String currentModule, PendingIntent alarmIntent) {
        try {
            // Cancel first so that when the module is not sleep, no earlier alarm for this intent
            // remains.
            alarm.cancel(alarmIntent);
        } catch (Exception e) {
        }

        // Set alarm based on module type
        if (currentModule.equals("sleep")) {
            // Only the sleep module sets an alarm here; powernap alarms are set by
            // firePowernapAlarm.
            handleSleepAlarm(context, alarm, alarmIntent, alarmTime);
        }
    }

    /**
     * Sets an alarm getPowernapAlarmTime() seconds from now, only when the current module is
     * powernap and alarms are enabled; otherwise nothing is scheduled.
     */
    public static void firePowernapAlarm(Context context, AlarmManager alarm, PendingIntent alarmIntent) {
        // handle setting an alarm for powernaps
        if ((DorlelixSettingsManager.getInstance(context).currentModule.equals("powernap")) &&
                (DorlelixSettingsManager.getInstance(context).getAlarmEnabled() == true)) {
            int alarmDelay = DorlelixSettingsManager.getInstance(context).getPowernapAlarmTime();

            Calendar c = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("KK:mm a");
            // Rebuilt from date fields so milliseconds are zero and the alarm lands on a whole
            // second.
            GregorianCalendar gc = new GregorianCalendar(c.get(Calendar.YEAR), //get the specified year
                    c.get(Calendar.MONTH), //get the specified month
                    c.get(Calendar.DAY_OF_MONTH)); // get the specified day
            gc.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
            gc.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
            // The lenient calendar carries the overflow: at 10:15:50 with a delay of 1200, SECOND
            // becomes 1250, giving 10:35:50.
            gc.set(Calendar.SECOND, c.get(Calendar.SECOND) + alarmDelay);

            alarm.set(android.app.AlarmManager.RTC_WAKEUP, gc.getTimeInMillis(), alarmIntent);
        }
    }

    // Helper method to set alarm for proper time
    private static void handleSleepAlarm(Context context, AlarmManager alarm,
                              PendingIntent alarmIntent, String rawTime) {

        // A null time sets no alarm. The string needs at least two characters before its first
        // colon, e.g. "Alarm 07:30" is cut to "07:30".
        if (rawTime != null) {
            // Remove all characters before the time string begins
            rawTime = rawTime.substring(rawTime.indexOf(":") - 2);
            // The hour is read as 24-hour (HOUR_OF_DAY), and the minutes must be digits only;
            // "07:30" gives 7 and 30.
            String[] time = rawTime.split(":");

            Calendar c = Calendar.getInstance();

            // Determine whether alarm needs to roll over to next day
            int alarmHourOfDay = Integer.parseInt(time[0]);
            int alarmMinuteOfDay = Integer.parseInt(time[1]);
            boolean shouldRollOver = false;
            // True when the current hour and minute are at or past the alarm's. At 07:30, an alarm
            // for 07:30 moves to tomorrow, while 07:31 stays today. The false passed in is
            // returned when neither check matches.
            shouldRollOver = determineShouldRollover(c, alarmHourOfDay, alarmMinuteOfDay, shouldRollOver);

            SimpleDateFormat sdf = new SimpleDateFormat("KK:mm a");
            GregorianCalendar gc = new GregorianCalendar(c.get(Calendar.YEAR), //get the specified year
                    c.get(Calendar.MONTH), //get the specified month
                    c.get(Calendar.DAY_OF_MONTH)); // get the specified day
            gc.set(Calendar.HOUR_OF_DAY, alarmHourOfDay);
            gc.set(Calendar.MINUTE, alarmMinuteOfDay);
            // Seconds are zeroed so the alarm fires at the start of its minute.
            gc.set(Calendar.SECOND, 0);

            // If rolling over to next day, then add a day to the calendar
            if (shouldRollOver) {
                // This relies on leniency: on the 31st, DATE 32 rolls into the 1st of the next
                // month.
                gc.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
            }

            alarm.set(android.app.AlarmManager.RTC_WAKEUP, gc.getTimeInMillis(), alarmIntent);
        }
    }

    // Helper method to determine whether to roll over to next day
    private static boolean determineShouldRollover(Calendar c, int alarmHourOfDay, int alarmMinuteOfDay, boolean shouldRollOver) {
        // Hour of current time is later than alarm time
        if (c.get(Calendar.HOUR_OF_DAY) > alarmHourOfDay) {
            shouldRollOver = true;
            // Hour of current time is equal to the alarm time
        } else if (c.get(Calendar.HOUR_OF_DAY) == alarmHourOfDay) {
            // Check if time has already passed for alarm to go off
            if (c.get(Calendar.MINUTE) >= alarmMinuteOfDay)
                shouldRollOver = true;
        }
        return shouldRollOver;
    }
}
