package com.dorlelix.android.animations;

import android.util.Log;

import com.dorlelix.android.animations.actionbar.PlayerActionbarAnimation;

public class PlayerAnimationManager
{
    private PlayerComponentsAnimation controlsAnimation;
    private PlayerActionbarAnimation actionbarAnimation;

    private ComponentAnimateTimer controlsOutTimer;
    private ComponentAnimateTimer actionbarOutTimer;

    /**
     * Controls hide after this delay; the actionbar timer gets twice it, 20 s.
     */
    private static final long ANIMATION_DELAY_MS = 10000; /* 10 sec */

    public PlayerAnimationManager(PlayerComponentsAnimation componentAnimation,
                                  PlayerActionbarAnimation actionbarAnimation)
    {
        Log.i("DEBUG", "PlayerAnimationManager Constructor");
        controlsAnimation = componentAnimation;
        this.actionbarAnimation = actionbarAnimation;
        init();
    }

    /**
     * Only the controls are brought in here; the actionbar already counts as in view from its own
     * constructor.
     */
    public void startTimers()
    {
        Log.i("DEBUG", "startTimers()");
        controlsAnimation.animateIn();

        controlsOutTimer.start();
        actionbarOutTimer.start();
    }

    private void init()
    {
        Log.i("DEBUG", "init()");
        controlsOutTimer = new ComponentAnimateTimer(ANIMATION_DELAY_MS, controlsAnimation);
        actionbarOutTimer = new ComponentAnimateTimer(ANIMATION_DELAY_MS * 2, actionbarAnimation);
    }

    public void onTouch()
    {
        Log.i("DEBUG", "onTouch()");

        // If the actionbar has to come in, the controls wait its duration and follow it. Otherwise
        // they start at once.
        if (actionbarAnimation.isInView() == false)
        {
            actionbarAnimation.animateIn();
            controlsAnimation.setAnimateInDelay(actionbarAnimation.getDuration());
        }
        else
        {
            controlsAnimation.setAnimateInDelay(0);
        }

        if (controlsAnimation.isInView() == false)
        {
            controlsAnimation.animateIn();
        }

        // Every touch restarts both timers, so each hide is pushed back to its full delay.
        actionbarOutTimer.restart();
        controlsOutTimer.restart();
    }

    /**
     * Leaves both parts shown with no hide pending.
     */
    public void onPause()
    {
        if (actionbarAnimation.isInView() == false)
        {
            actionbarAnimation.animateIn();
        }

        if (controlsAnimation.isInView() == false)
        {
            controlsAnimation.animateIn();
        }

        actionbarOutTimer.cancel();
        controlsOutTimer.cancel();
    }

    /**
     * The actionbar is kept shown and the controls are hidden, with no timer left running.
     */
    public void stopTimers()
    {
        Log.i("DEBUG", "stopTimers()");
        if (actionbarAnimation.isInView() == false)
        {
            actionbarAnimation.animateIn();
        }

        if (controlsAnimation.isInView() == true)
        {
            controlsAnimation.animateOut();
        }

        actionbarOutTimer.cancel();
        controlsOutTimer.cancel();
    }
}
