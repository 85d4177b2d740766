/*
 * Hashes text statelessly: each call gets its own MessageDigest, digests the whole input in one
 * step and hex-encodes the 16-byte result, so concurrent calls share nothing.
 */
package app.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs request parameters: the MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits.
 */
public class SignUtils {

    public static String sign(String text) {
        try {
            // A null text throws NullPointerException here, before any digest is made.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking yields 0 to 255 and %02x pads with a zero, so the byte value 10 becomes
                // 0a and each of the 16 bytes gives exactly two digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
