package com.dorlelix.android.enums;

/**
 * valueOf takes only the exact lower-case text "low" or "high".
 */
public enum Intensity {low, high}
