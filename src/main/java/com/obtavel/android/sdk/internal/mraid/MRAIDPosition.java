/*
 * Maps the six MRAID position keywords to constants. getValue returns the hyphenated keyword, and
 * a map built from every constant at class load serves the reverse lookup.
 */
package com.obtavel.android.sdk.internal.mraid;

import java.util.HashMap;
import java.util.Map;

public enum MRAIDPosition {
    TOPLEFT("top-left"),
    TOPRIGHT("top-right"),
    BOTTOMLEFT("bottom-left"),
    BOTTOMRIGHT("bottom-right"),
    TOPCENTER("top-center"),
    BOTTOMCENTER("bottom-center");

    private final static String topLeftValue = "top-left";
    private final static String topRightValue = "top-right";
    private final static String bottomLeftValue = "bottom-left";
    private final static String bottomRightValue = "bottom-right";
    private final static String topCenterValue = "top-center";
    private final static String bottomCenterValue = "bottom-center";

    private final String value;
    private final static Map<String, MRAIDPosition> valueMap = new HashMap<>();
    static {
        for (MRAIDPosition position : MRAIDPosition.values()) {
            valueMap.put(position.getValue(), position);
        }
    }

    //Constructor
    private MRAIDPosition(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Needs the exact hyphenated form: "top-left" yields TOPLEFT, while "topleft" yields null.
     */
    public static MRAIDPosition forValue(String value) {
        return valueMap.get(value);
    }
}
