/*
 * Base64 text of bytes (standard alphabet, padded, no line breaks).
 */
package org.torbezo.hollywood.purchase.util;

public class Base64 {

    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
