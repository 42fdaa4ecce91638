package com.dorlelix.android.custom;

import android.content.Context;
import android.util.AttributeSet;

/*a picker over a list of displayed values, picked by index*/
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayedValuesAndPickedIndex(String[] values, int pickedIndex, boolean needRefresh) {
        // Displayed values are cleared before the range changes. This keeps the range and the old
        // array from disagreeing while the range changes.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(pickedIndex);
        if (needRefresh) {
            invalidate();
        }
    }

    public String getContentByCurrValue() {
        // The value counts from the minimum, which is 0 here, so it indexes the displayed values
        // directly.
        return getDisplayedValues()[getValue() - getMinValue()];
    }

    /*a fling in progress settles on the value under the selector*/
    public void stopScrollingAndCorrectPosition() {
        setValue(getValue());
    }
}
