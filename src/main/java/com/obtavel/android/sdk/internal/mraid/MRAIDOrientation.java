/*
 * Maps the MRAID orientation keywords to constants. The static block indexes every constant by its
 * string value, so forValue does an exact, case-sensitive lookup and returns null for any other
 * string, including null.
 */
package com.obtavel.android.sdk.internal.mraid;

import java.util.HashMap;
import java.util.Map;

public enum MRAIDOrientation {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape"),
    NONE("none");

    private final static String portraitValue = "portrait";
    private final static String landscapeValue = "landscape";
    private final static String noneValue = "none";

    private final String value;
    private final static Map<String, MRAIDOrientation> valueMap = new HashMap<>();
    static {
        for (MRAIDOrientation orientation : MRAIDOrientation.values()) {
            valueMap.put(orientation.getValue(), orientation);
        }
    }

    //Constructor
    private MRAIDOrientation(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static MRAIDOrientation forValue(String value) {
        return valueMap.get(value);
    }
}
