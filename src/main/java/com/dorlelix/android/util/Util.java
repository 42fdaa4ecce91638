package com.dorlelix.android.util;

import android.view.ViewGroup;

import com.dorlelix.android.custom.NumberPicker;

public class Util {

    public static void setupHourNumberPicker(NumberPicker picker, int hour) {
        setupNumberPicker(picker, hour);
    }

    public static void setupMinuteNumberPicker(NumberPicker picker, int minute) {
        setupNumberPicker(picker, minute);
    }

    /*picked by scrolling only, no keyboard*/
    private static void setupNumberPicker(NumberPicker picker, int value) {
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(true);
        picker.setValue(value);
    }
}
