package com.dorlelix.android.util;

/*bytes as hex text and back (the older version's stored purchase key and list)*/
public class HexCoder {

    /**
     * Each byte becomes two uppercase hex digits, so the text is always twice as long as the
     * array.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // A negative byte prints as its unsigned value, e.g. -1 as "FF", never with a sign.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    public static byte[] toByte(String hex) {
        // An odd length drops the last digit; a pair that is not hex throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Pairs run 00 to FF, and the cast wraps 128 to 255 back to negative bytes: "FF" gives
            // -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
