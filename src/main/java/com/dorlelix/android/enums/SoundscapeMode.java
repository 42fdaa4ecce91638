package com.dorlelix.android.enums;

/**
 * Renaming a constant changes what name() returns and what valueOf accepts.
 */
public enum SoundscapeMode {restricted, shuffle, random}
