/*
 * How the loyalty lists' rows look: their background and the styles of their title, description
 * and points.
 */
package com.syrira.syriraSDK.loyalty.model.start;

import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.base.WPStyle;

public class ListStyle {
    private WPAsset background;
    private WPStyle title;
    private WPStyle description;
    private WPStyle points;

    public WPAsset getBackground() {
        return background;
    }

    public WPStyle getTitle() {
        return title;
    }

    public WPStyle getDescription() {
        return description;
    }

    public WPStyle getPoints() {
        return points;
    }
}
