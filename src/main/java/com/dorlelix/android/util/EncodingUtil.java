package com.dorlelix.android.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncodingUtil {

    public static String encodeString(String text) {
        // NO_WRAP keeps the output on one line; decodeString uses the same flag.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeString(String encoded) {
        // Text that is not valid Base64 throws IllegalArgumentException.
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
