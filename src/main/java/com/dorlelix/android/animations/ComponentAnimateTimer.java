package com.dorlelix.android.animations;

import android.os.CountDownTimer;

public class ComponentAnimateTimer extends CountDownTimer {

    private PlayerAnimation animation;

    public ComponentAnimateTimer(long duration, PlayerAnimation animation) {
        // Tick interval equals the duration, so onTick carries no work and only the single
        // onFinish hides the view.
        super(duration, duration);
        this.animation = animation;
    }

    private void startCountdown() {
        start(); /* begin countdown */
    }

    public void restart() {
        // Cancelling first drops any pending finish, so the full duration counts again from now.
        cancel();
        startCountdown();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        animation.animateOut();
    }

    public void stopEarly() {
        cancel();
        animation.animateOut();
    }
}
