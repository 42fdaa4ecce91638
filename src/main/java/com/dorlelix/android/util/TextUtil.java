package com.dorlelix.android.util;

public class TextUtil {

    /**
     * An empty string throws StringIndexOutOfBoundsException and null throws NullPointerException.
     * Upper-casing uses the default locale. For example, "nap" becomes "Nap".
     */
    public static String capitalizingFirstLetter(String str) {
        return str.substring(0,1).toUpperCase() + str.substring(1);
    }

}
