package com.dorlelix.android.enums;

/**
 * valueOf takes only "nap", "sleep" or "focus"; any other text throws.
 */
public enum Module {nap, sleep, focus}
