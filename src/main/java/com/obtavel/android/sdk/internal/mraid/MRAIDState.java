/*
 * Maps the five MRAID state keywords, such as "loading" and "expanded", to constants. getValue
 * returns the keyword, and forValue reverses it through a map filled from every constant when the
 * class loads.
 */
package com.obtavel.android.sdk.internal.mraid;

import java.util.HashMap;
import java.util.Map;

public enum MRAIDState {
    LOADING("loading"),
    DEFAULT("default"),
    EXPANDED("expanded"),
    RESIZED("resized"),
    HIDDEN("hidden");

    private final static String loadingValue = "loading";
    private final static String defaultValue = "default";
    private final static String expandedValue = "expanded";
    private final static String resizedValue = "resized";
    private final static String hiddenValue = "hidden";

    private final String value;
    private final static Map<String, MRAIDState> valueMap = new HashMap<>();
    static {
        for (MRAIDState state : MRAIDState.values()) {
            valueMap.put(state.getValue(), state);
        }
    }

    //Constructor
    private MRAIDState(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Matching is exact, so an upper-case "LOADING" returns null; callers must check the result
     * before use.
     */
    public static MRAIDState forValue(String value) {
        return valueMap.get(value);
    }
}
