package com.dorlelix.android.animations.actionbar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.appcompat.app.ActionBar;
import android.widget.ImageView;

public class ActionbarAnimateIn extends CustomAnimation {

    private ActionBar actionbar;
    private long duration;
    private ImageView rainbow;
    private boolean isDoneAnimating;

    private static final int MIN_ALPHA = 51;
    private static final int MAX_ALPHA = 255;

    private int currentAlpha;

    public ActionbarAnimateIn(ActionBar actionbar, ImageView rainbow, long duration) {
        super(duration);
        this.actionbar = actionbar;
        this.rainbow = rainbow;
        this.duration = duration;
        // Starts true so the first startAnimation runs. Only onFinish sets it back, so a started
        // instance cannot run again until it has finished.
        isDoneAnimating = true;
    }

    public void startAnimation() {
        if (isDoneAnimating == true) {
            isDoneAnimating = false;
            start();
        }
    }

    /**
     * Fades the actionbar background and rainbow in.
     * Min alpha is 51 and max alpha is 255. (20 percent to 100 percent)
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Uses elapsed time. For example, a duration of 300 with 150 left gives 150 elapsed, so 51
        // + 102 = 153.
        currentAlpha = computeCurrentAlpha(duration - millisUntilFinished);
        float alphaPercent = (float) currentAlpha / (float) MAX_ALPHA;

        Drawable actionbarDrawable = new ColorDrawable(Color.argb(currentAlpha, 0,0,0 ));
        actionbar.setBackgroundDrawable(actionbarDrawable);
        actionbarBugWorkaround();

        // The rainbow follows the same fraction, from 0.2 up to 1.0.
        rainbow.setAlpha(alphaPercent);
    }

    private int computeCurrentAlpha(long currentTime) {
        int alphaNumber = MAX_ALPHA - MIN_ALPHA;
        float percent = (float) currentTime / (float) duration;
        return ((int)(alphaNumber * percent)) + MIN_ALPHA;
    }

    private void actionbarBugWorkaround() {
        // Leaves the title shown; the sequence runs after every background change.
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public void onFinish() {
        // With 0 left, elapsed equals duration, which gives the full 255.
        onTick(0); /* the last tick comes before the end */
        isDoneAnimating = true; /* finished animating */
    }
}
