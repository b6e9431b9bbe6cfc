/*
 * The side picture of a popup: a color or an image.
 */
package com.syrira.syriraSDK.loyalty.model.start;

import com.syrira.syriraSDK.loyalty.model.base.WPAsset;

public class SideView {
    private WPAsset background;

    public WPAsset getBackground() {
        return background;
    }
}
