package com.dorlelix.android.animations.actionbar;

import com.dorlelix.android.animations.PlayerAnimation;

public class PlayerActionbarAnimation implements PlayerAnimation
{
    private PlayerActionbarViews views;
    private ActionbarAnimateIn inAnimation;
    private ActionbarAnimateOut outAnimation;
    private long duration;
    private boolean isInView;

    public PlayerActionbarAnimation(PlayerActionbarViews actionbarViews, long duration)
    {
        views = actionbarViews;
        this.duration = duration;
        // Starts in view, so the first touch does not fade it in; the first timer finish fades it
        // out.
        isInView = true;
    }

    public long getDuration() { return duration; }

    @Override
    public void animateIn()
    {
        if (outAnimation != null)
        {
            // cancelAnimation also resets the out fade's done flag, unlike a plain cancel.
            outAnimation.cancelAnimation();
            outAnimation.getCurrentAlpha();
        }

        // The flag flips when called, not when the fade ends, unlike the controls.
        isInView = true;
        // Each call builds a new fade that starts from 51, not from where a cancelled out fade
        // stopped.
        inAnimation = new ActionbarAnimateIn(views.actionbar, views.rainbow, duration);
        inAnimation.startAnimation();
    }

    @Override
    public void animateOut()
    {
        if (inAnimation != null)
        {
            inAnimation.cancel();
        }

        isInView = false;
        // A new instance each time means the one-run guard inside never blocks this call.
        outAnimation = new ActionbarAnimateOut(views.actionbar, views.rainbow, duration);
        outAnimation.startAnimation();
    }

    @Override
    public boolean isInView() {
        return isInView;
    }

    public void stopAnimating() {

    }
}
