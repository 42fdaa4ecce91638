package com.dorlelix.android.drawers.rhs_pane_stuff.length;

import com.dorlelix.android.backend.ModuleDefinition;

/**
 * Checks a session length against the current module's limits. The limits are given in minutes and
 * held here in milliseconds.
 */
public class DurationValidator {
    private static final int MINUTE_PER_HOUR = 60;
    private static final int MILLI_PER_MINUTE = 60 * 1000;
    private int maximumMs;
    private int minimumMs;

    public DurationValidator(ModuleDefinition module) {
        // Limits are int milliseconds, so a limit above about 35,791 minutes would not fit.
        this.maximumMs = module.getDurationMax() * MILLI_PER_MINUTE;
        this.minimumMs = module.getDurationMin() * MILLI_PER_MINUTE;
    }

    /**
     * checks if hours and minutes constitute a duration
     * within the designated range
     * @param hours
     * @param minutes
     * @return true if acceptable, otherwise false
     */
    public boolean isValidDuration(int hours, int minutes) {
        int duration = convertHoursToMilli(hours) + convertMinutesToMilli(minutes);
        // Both limits are inclusive. For example, a maximum of 90 minutes accepts 1 h 30 m, which
        // is exactly 5,400,000 ms.
        return duration >= minimumMs && duration <= maximumMs;
    }

    private int convertHoursToMilli(int hours) {
        return hours * MINUTE_PER_HOUR * MILLI_PER_MINUTE;
    }

    private int convertMinutesToMilli(int minutes) {
        return minutes * MILLI_PER_MINUTE;
    }

    public int getMinDuration() {
        return minimumMs;
    }

    public int getMaxDuration() {
        return maximumMs;
    }

}
