package com.dorlelix.android.enums;

/*stored in the pref voiceGender, 0: female, 1: male*/
public enum VOSetting {female, male}
