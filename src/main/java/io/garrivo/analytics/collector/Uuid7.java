package io.garrivo.analytics.collector;

import java.security.SecureRandom;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public final class Uuid7 {
    // Hex digit table for the per-byte encoder below.
    @NotNull
    public static final String HEX_DIGITS = "0123456789abcdef";
    @NotNull
    public static final Uuid7 INSTANCE = new Uuid7();
    /**
     * Shared generator for callers; generate accepts any Random.
     */
    @NotNull
    public static final SecureRandom secureRandom = new SecureRandom();

    @NotNull
    public final String generate(long timestampMs, @NotNull Random random) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        // Stamp the high 48 bits with the timestamp (big-endian).
        for (int i = 0; i < 6; i++) {
            // Byte i takes bits (5-i)*8 upward, so byte 0 holds bits 47–40. Any timestamp bits
            // above 48 are dropped.
            bytes[i] = (byte) (timestampMs >>> ((5 - i) * 8));
        }
        // Keeps the low nibble random while the high nibble carries the version.
        bytes[6] = (byte) ((bytes[6] & 0x0f) | 0x70); // version 7
        bytes[8] = (byte) ((bytes[8] & 0x3f) | 0x80); // variant 10xxxxxx
        // Encode into a fixed-capacity StringBuilder. 32 hex chars + 4 dashes = 36.
        StringBuilder sb = new StringBuilder(36);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            // Dashes before bytes 4, 6, 8 and 10 produce the 8-4-4-4-12 layout.
            if (i == 4 || i == 6 || i == 8 || i == 10) sb.append('-');
            sb.append(HEX_DIGITS.charAt((b >>> 4) & 0x0F));
            sb.append(HEX_DIGITS.charAt(b & 0x0F));
        }
        return sb.toString();
    }
}
