/*
 * The featured offer's speech bubble: the backgrounds of its title and subtitle halves.
 */
package com.syrira.syriraSDK.loyalty.model.start;

import com.syrira.syriraSDK.loyalty.model.base.WPAsset;

public class Bubble {
    private WPAsset titleBackground;
    private WPAsset subTitleBackground;

    public WPAsset getTitleBackground() {
        return titleBackground;
    }

    public WPAsset getSubTitleBackground() {
        return subTitleBackground;
    }
}
