package com.dorlelix.android.animations.actionbar;

import android.os.CountDownTimer;

abstract public class CustomAnimation extends CountDownTimer {

    public static final int FRAMES_PER_SECOND = 30;
    /**
     * Integer division gives 33 ms, about 30.3 ticks per second.
     */
    public static final long CLOCK_INTERVAL_MS = 1000 / FRAMES_PER_SECOND;

    public CustomAnimation(long duration) {
        super(duration, CLOCK_INTERVAL_MS);
    }
}
