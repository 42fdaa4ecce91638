package com.dorlelix.android.util;

import android.os.Build;

public class SpecialCase {

    public static boolean isSamsung(){
        // The comparison is exact and case-sensitive against Build.MANUFACTURER.
        if (Build.MANUFACTURER.equals("samsung"))
            return true;
        else
            return false;
    }

    /**
     * Returns 2 on those devices and 1 on all others.
     */
    public static float volumeFactor(){
        if (isSamsung())
            return 2f;
        else
            return 1f;
    }
}
