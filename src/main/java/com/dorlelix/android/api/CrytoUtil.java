package com.dorlelix.android.api;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import com.dorlelix.android.util.HexCoder;

/**
 * Password hashing for the API server: the client makes the salt at register time and sends
 * PBKDF2WithHmacSHA1(password, salt) as hex; at login it fetches the salt (checkUserName) and hashes again.
 */
public class CrytoUtil {

    private static final int ITERATIONS = 1000;
    private static final int KEY_LENGTH_BITS = 512;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CrytoUtil() {
    }

    /** 16 random bytes. */
    public static byte[] getSalt() {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return salt;
    }

    /** Lower-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        return HexCoder.toHex(bytes).toLowerCase(Locale.ROOT);
    }

    /** PBKDF2WithHmacSHA1 of the password with the salt string's UTF-8 bytes, as hex. */
    public static String getHash(String password, String salt) {
        // Rejected up front, before toCharArray would fail on a null password.
        if (password == null || salt == null) {
            throw new IllegalArgumentException("password and salt are required");
        }
        char[] chars = password.toCharArray();
        // The salt string's characters are what get hashed, not raw salt bytes. 512 bits gives 64
        // bytes, which is 128 hex digits.
        PBEKeySpec spec = new PBEKeySpec(chars, salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, KEY_LENGTH_BITS);
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            return toHex(factory.generateSecret(spec).getEncoded());
        } catch (GeneralSecurityException e) {
            // Unchecked, so callers need no try block.
            throw new RuntimeException("PBKDF2WithHmacSHA1 is not available", e);
        } finally {
            // Runs on failure too. Only the char copies can be wiped; the String password stays in
            // memory.
            spec.clearPassword();
            java.util.Arrays.fill(chars, '\0');
        }
    }
}
