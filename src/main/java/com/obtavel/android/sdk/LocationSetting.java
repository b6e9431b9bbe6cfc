/*
 * Maps each location setting to a one-byte code and back. The static map is filled once from
 * values(), so valueOf(byte) finds a constant by its code and returns null for any byte that has
 * no constant, such as 0.
 */
package com.obtavel.android.sdk;

import java.util.HashMap;
import java.util.Map;

public enum LocationSetting {
    NORMAL((byte) 1),
    TRUNCATED((byte) 2),
    DISABLED((byte) 3);

    private final static byte NORMAL_CODE = 1;
    private final static byte TRUNCATED_CODE = 2;
    private final static byte DISABLED_CODE = 3;

    private final static Map<Byte, LocationSetting> BY_VALUE = new HashMap<>();

    static {
        for (LocationSetting e : values()) {
            BY_VALUE.put(e.getValue(), e);
        }
    }

    private byte value;

    LocationSetting(byte value) {
        setValue(value);
    }

    public byte getValue() {
        return value;
    }

    private void setValue(byte value) {
        this.value = value;
    }

    public static LocationSetting valueOf(byte code) {
        return BY_VALUE.get(code);
    }
}
