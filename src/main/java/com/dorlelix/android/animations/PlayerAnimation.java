package com.dorlelix.android.animations;

/**
 * Controls and actionbar both use this contract, so one timer class can hide either.
 */
public interface PlayerAnimation
{
    public void animateIn();
    public void animateOut();
    public boolean isInView();
}
