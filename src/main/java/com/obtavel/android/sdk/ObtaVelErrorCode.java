/*
 * Lists the ad request error codes, each pairing a one-byte value with a readable description. A
 * static map built once from values() lets valueOf(byte) turn a code back into its constant. Codes
 * 1 to 4 give NO_FILL, SERVER_ERROR, INTERNAL_ERROR and CANCELLED in that order.
 */
package com.obtavel.android.sdk;

import java.util.HashMap;
import java.util.Map;

public enum ObtaVelErrorCode {
    NO_FILL((byte) 1, "No ad found."),
    SERVER_ERROR((byte) 2, "Unable to connect to obtaVel AdServer."),
    INTERNAL_ERROR((byte) 3, "Unable to serve ad due to invalid internal state."),
    CANCELLED((byte) 4, "Ad request was cancelled.");

    private final static byte NO_FILL_CODE = 1;
    private final static byte SERVER_ERROR_CODE = 2;
    private final static byte INTERNAL_ERROR_CODE = 3;
    private final static byte CANCELLED_CODE = 4;

    private final static String NO_FILL_DESCRIPTION = "No ad found.";
    private final static String SERVER_ERROR_DESCRIPTION = "Unable to connect to obtaVel AdServer.";
    private final static String INTERNAL_ERROR_DESCRIPTION = "Unable to serve ad due to invalid internal state.";
    private final static String CANCELLED_DESCRIPTION = "Ad request was cancelled.";

    private final static Map<Byte, ObtaVelErrorCode> BY_VALUE = new HashMap<>();

    static {
        for (ObtaVelErrorCode e : values()) {
            BY_VALUE.put(e.getValue(), e);
        }
    }

    private byte value;
    private String description;

    ObtaVelErrorCode(byte value, String description) {
        setValue(value);
        setDescription(description);
    }

    public byte getValue() {
        return value;
    }

    private void setValue(byte value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    /**
     * The byte is boxed to a Byte for the map lookup. An unknown code, such as 0 or 5, returns
     * null rather than throwing an exception.
     */
    public static ObtaVelErrorCode valueOf(byte code) {
        return BY_VALUE.get(code);
    }
}
