package com.dorlelix.android.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    /**
     * The pattern has no zone field, so times are read in the device's default time zone.
     * parse(String) ignores trailing text after the match.
     */
    public static String ISO8601DATEFORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSS";

    private String convertExpiryDate(String currentExpiryDate) {
        String returnDate = null;
        SimpleDateFormat original = new SimpleDateFormat(ISO8601DATEFORMAT);
        Date expiryDate;

        try {
            expiryDate = original.parse(currentExpiryDate);
            SimpleDateFormat newf = new SimpleDateFormat("MMMM dd, yyyy");
            returnDate = newf.format(expiryDate);

        } catch (ParseException p) {
            p.printStackTrace();
            returnDate = "error";
        }

        return returnDate;
    }

    /**
     * A null or failing input is caught and returns "". Hours do not wrap at 24 and seconds are
     * dropped. Example: 90,000,000 ms gives "25:00".
     */
    public static String convertMillisToHoursAndMinutes(Long timeInMillis) {
        String hm = "";
        Log.d("DateUtil", "millis=" + timeInMillis);

        try {
            Log.d("DateUtil", "MilliSecondsToHours=" + TimeUnit.MILLISECONDS.toHours(timeInMillis));
            Log.d("DateUtil", "MillisSecondsToMinutes=" + TimeUnit.MILLISECONDS.toMinutes(timeInMillis));
            Log.d("DateUtil", "MilliSecondsToSeconds=" + TimeUnit.MILLISECONDS.toSeconds(timeInMillis));

            hm = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(timeInMillis),
                    TimeUnit.MILLISECONDS.toMinutes(timeInMillis) % TimeUnit.HOURS.toMinutes(1));

        } catch ( Exception e ) {
            e.printStackTrace();

        }

        Log.d("DateUtil", "hm=" + hm);

        return hm;
    }

    /**
     * Example: 125,000 ms gives "2m 05s " with a trailing space. Seconds are always below 60, so
     * the substring never cuts a digit.
     */
    public static String millisecondsToMinutesAndSeconds(long milliseconds) {
        //just returns string of the format - #m #s
        long seconds = milliseconds / 1000;
        String text = "";
        long minutes = seconds / 60;
        seconds = seconds % 60;

        String secondsString = Long.toString(seconds);
        if (secondsString.length() >= 2) {
            secondsString = secondsString.substring(0,2);
        } else {
            secondsString = "0" + secondsString;
        }

        text = minutes + "m " + secondsString + "s ";
        return text;
   }

    /**
     * Counts whole 24-hour blocks, truncated toward zero. The result is negative when to is before
     * from.
     */
    public int dayDifference(Date from, Date to){
        return (int)( (to.getTime() - from.getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Above 31 days the count is shown in 30-day months. Example: 45 days gives "1 month" and 31
     * days gives "31 days". If parsing fails, only " (expires in " is returned, with no number or
     * closing parenthesis.
     */
    public String getDaysOrMonthsLeft(String currentExpiryDate){
        Date unformatedExpiryDate = null;
        SimpleDateFormat original = new SimpleDateFormat(ISO8601DATEFORMAT);
        StringBuilder text = new StringBuilder(" (expires in ");

        try {
            unformatedExpiryDate = original.parse(currentExpiryDate);
            int dayDifference = dayDifference(new Date(),unformatedExpiryDate);
            if (dayDifference > 31) {
                int monthStay = dayDifference / 30;
                text.append(monthStay);
                if (monthStay == 1) {
                    text.append(" month");
                } else {
                    text.append(" months");
                }
            } else {
                text.append(dayDifference);
                if (dayDifference == 1) {
                    text.append(" day");
                } else {
                    text.append(" days");
                }
            }
            text.append(")");
        } catch (ParseException p){
            p.printStackTrace();
        }
        return text.toString();
    }

    /**
     * The date part before "T" is read as local midnight. The result is true when fewer than 2
     * whole days have passed since then, and also for future dates. Null or unparseable input
     * gives false.
     */
    public static boolean isAccountNew(String currentSignUpDate) {
        Log.d("DateUtil", "date=" + currentSignUpDate);
        boolean isNew = false;

        try {
            String newDate = currentSignUpDate.split("T")[0];
            SimpleDateFormat original = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            long timeInMillis = calendar.getTimeInMillis();
            long elapsedDays = (timeInMillis - original.parse(newDate).getTime()) / 1000 / 60 / 60 / 24;

            if (elapsedDays <= 1) isNew = true;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return isNew;
    }


    /**
     * Any text after yyyy-MM-dd is ignored by parse. A failure returns 0, which looks the same as
     * a same-day signup.
     */
    public static Integer amountOfDaysElapsed(String currentSignUpDate) {
        Integer elapsedDays = 0;
        Log.d("DateUtil", "date=" + currentSignUpDate);

        try {
            SimpleDateFormat original = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            long timeInMillis = calendar.getTimeInMillis();
            long elapsedDaysLong = (timeInMillis - original.parse(currentSignUpDate).getTime()) / 1000 / 60 / 60 / 24;
            Log.d("DateUtil", "elapsedDays=" +  elapsedDaysLong);
            elapsedDays = (int) elapsedDaysLong;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return elapsedDays;
    }

    /**
     *
     * @param epochTime is a string representation of an epoch time in seconds
     * @return whether or not the user is premium based on the epoch time
     */
    public static boolean isUserPremiumBasedOnEpochTime(String epochTime) {
        boolean isUserPrem = false;

        try {
            Long epochExpiration = Long.parseLong(epochTime);
            Long currentEpochTime = System.currentTimeMillis() / 1000;
            Log.d("DateUtil", "epochTimeToCheck=" + epochExpiration);
            Log.d("DateUtil", "currentEpochTime=" + currentEpochTime);
            Log.d("DateUtil", "EpochDiff=" + (epochExpiration - currentEpochTime));

            if (epochExpiration > currentEpochTime) isUserPrem = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("DateUtil", "isUserPrem=" + isUserPrem);
        return isUserPrem;
    }

    /**
     * gets the current system time in milliseconds
     *
     * @return Long of the milliseconds
     */
    public static long getTimeInMillis() {
        Long timeInMillis = 0L;

        timeInMillis = System.currentTimeMillis();
        Log.d("DateUtil", "timeInMillis=" + timeInMillis);

        return timeInMillis;
    }

    /**
     * Returns the current date in the format yyyy-MM-dd, or an empty string on failure
     */
    public static String getDate() {
        String date = "";

        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            date = dateFormat.format(calendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();

        }

        return date;

    }

    /**
     * Converts string formatted time in [HH:]MM:SS to milliseconds
     *
     * @param time format MM:SS
     * @return time
     */
    public static Long minutesAndSecondsToMilliseconds(String time) {
        String[] units = time.split(":"); //will break the string up into an array
        int i = units.length - 1;
        Long lengthTime = 0L;

        if (i >= 0) {
            lengthTime += TimeUnit.SECONDS.toMillis(Long.parseLong(units[i--])); //first element
        }

        if (i >= 0) {
            lengthTime += TimeUnit.MINUTES.toMillis(Long.parseLong(units[i--])); //next element
        }

        if (i >= 0) {
            lengthTime += TimeUnit.HOURS.toMillis(Long.parseLong(units[i--])); //next element
        }

        return lengthTime;
    }
}
