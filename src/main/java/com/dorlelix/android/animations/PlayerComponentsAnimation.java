package com.dorlelix.android.animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 1. is animating
 * 2. is in view
 * 3. animate in
 * 4. animate out
 * 5. delay in
 */
public class PlayerComponentsAnimation implements PlayerAnimation
{
    /**
     * isInView turns true when the in animation starts and false only when the out animation ends,
     * so a view that is still sliding out counts as in view.
     */
    private long duration;
    private long delayIn;
    private boolean isAnimating;
    private boolean isInView;
    private View top;
    private View bottom;

    public PlayerComponentsAnimation(View top, View bottom, long duration)
    {
        this.top = top;
        this.bottom = bottom;
        this.duration = duration;
        delayIn = 0;
        isAnimating = false;
        isInView = false;
    }

    @Override
    public boolean isInView()
    {
        return isInView;
    }

    @Override
    public void animateIn()
    {
        // A call made while an animation runs is dropped, not queued, and so is a call when the
        // views are already in.
        if (isAnimating == false && isInView == false)
        {
            AnimationSet topAnimation = new AnimationSet(true);
            // Deltas are fractions of each view's own height. Here -1 starts the top view one full
            // height above its place, and 1 starts the bottom view one height below.
            topAnimation.addAnimation(buildVerticalTranslate(-1, 0, duration));
            topAnimation.addAnimation(buildFadeAnimation(0, 1, duration));
            topAnimation.setAnimationListener(buildAnimateInListener(top));
            // The delay from setAnimateInDelay applies to both views and stays until it is set
            // again.
            topAnimation.setStartOffset(delayIn);

            AnimationSet bottomAnimation = new AnimationSet(true);
            bottomAnimation.addAnimation(buildVerticalTranslate(1, 0, duration));
            bottomAnimation.addAnimation(buildFadeAnimation(0, 1, duration));
            bottomAnimation.setAnimationListener(buildAnimateInListener(bottom));
            bottomAnimation.setStartOffset(delayIn);

            top.startAnimation(topAnimation);
            bottom.startAnimation(bottomAnimation);
        }
    }

    @Override
    public void animateOut()
    {
        // The way out has no start offset, whatever delayIn holds.
        if (isAnimating == false && isInView == true)
        {
            AnimationSet topAnimation = new AnimationSet(true);
            topAnimation.addAnimation(buildVerticalTranslate(0, -1, duration));
            topAnimation.addAnimation(buildFadeAnimation(1, 0, duration));
            topAnimation.setAnimationListener(buildAnimateOutListener(top));

            AnimationSet bottomAnimation = new AnimationSet(true);
            bottomAnimation.addAnimation(buildVerticalTranslate(0, 1, duration));
            bottomAnimation.addAnimation(buildFadeAnimation(1, 0, duration));
            bottomAnimation.setAnimationListener(buildAnimateOutListener(bottom));

            top.startAnimation(topAnimation);
            bottom.startAnimation(bottomAnimation);
        }
    }

    /**
     * Delay in milliseconds, read only by later animateIn calls.
     */
    public void setAnimateInDelay(long delay)
    {
        delayIn = delay;
    }

    private Animation buildVerticalTranslate(float fromYDelta, float toYDelta, long duration)
    {
        // X stays 0 relative to self, so only the vertical position moves.
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromYDelta,
                Animation.RELATIVE_TO_SELF, toYDelta);
        translateAnimation.setDuration(duration);
        return translateAnimation;
    }

    private Animation buildFadeAnimation(float fromAlpha, float toAlpha, long duration)
    {
        Animation fadeAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        fadeAnimation.setDuration(duration);
        return fadeAnimation;
    }

    private Animation.AnimationListener buildAnimateInListener(final View view)
    {
        return new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Both views' listeners write the same flags; the two animations share one
                // duration.
                isInView = true;
                isAnimating = true;
                // The view is made visible at the start so the slide is drawn; the out listener
                // leaves it INVISIBLE.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        };
    }

    private Animation.AnimationListener buildAnimateOutListener(final View view)
    {
        return new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // INVISIBLE keeps the view's layout space, unlike GONE.
                view.setVisibility(View.INVISIBLE);
                isAnimating = false;
                isInView = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        };
    }
}
