/*
 * A fill: "solid" (the first color), or a "linear" or "radial" gradient of the colors.
 */
package com.syrira.syriraSDK.loyalty.model.base;

import java.util.List;

public class WPColorStyle {
    private String type;
    private List<String> colors;

    public String getType() {
        return type;
    }

    public List<String> getColors() {
        return colors;
    }
}
