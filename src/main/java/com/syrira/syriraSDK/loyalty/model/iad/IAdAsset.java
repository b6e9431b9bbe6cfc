/*
 * The background of an interstitial or of one of its children.
 */
package com.syrira.syriraSDK.loyalty.model.iad;

import com.syrira.syriraSDK.loyalty.model.base.WPAsset;

public class IAdAsset {
    private WPAsset background;

    public WPAsset getBackground() {
        return background;
    }
}
