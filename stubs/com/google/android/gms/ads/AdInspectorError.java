/*
 * Stand-in for the Google Mobile Ads SDK's Ad Inspector error: a code and a message.
 */
package com.google.android.gms.ads;

public final class AdInspectorError {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;

    private final int code;
    private final String message;

    public AdInspectorError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
