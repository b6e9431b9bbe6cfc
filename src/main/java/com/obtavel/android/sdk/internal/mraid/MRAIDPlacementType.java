/*
 * Maps the MRAID placement keywords "inline" and "interstitial" to constants. getValue gives the
 * keyword back, and forValue looks it up through a map built from every constant at class load,
 * returning null for unmatched or differently cased input.
 */
package com.obtavel.android.sdk.internal.mraid;

import java.util.HashMap;
import java.util.Map;

public enum MRAIDPlacementType {
    INLINE("inline"),
    INTERSTITIAL("interstitial");

    private final static String inlineValue = "inline";
    private final static String interstitialValue = "interstitial";

    private final String value;
    private final static Map<String, MRAIDPlacementType> valueMap = new HashMap<>();
    static {
        for (MRAIDPlacementType placementType : MRAIDPlacementType.values()) {
            valueMap.put(placementType.getValue(), placementType);
        }
    }

    //Constructor
    private MRAIDPlacementType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static MRAIDPlacementType forValue(String value) {
        return valueMap.get(value);
    }
}
