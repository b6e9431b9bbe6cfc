/*
 * The main screen's points card: the title with the current points, the lifetime and latest points
 * buttons, and the landscape navigation bar color.
 */
package com.syrira.syriraSDK.loyalty.model.start;

import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.base.WPButton;
import com.syrira.syriraSDK.loyalty.model.base.WPText;

public class Card {
    private WPText title;
    private WPButton totalPoints;
    private WPButton latestPoints;
    private WPAsset navigationBarColorL;

    public WPText getTitle() {
        return title;
    }

    public WPButton getTotalPoints() {
        return totalPoints;
    }

    public WPButton getLatestPoints() {
        return latestPoints;
    }

    public WPAsset getNavigationBarColorL() {
        return navigationBarColorL;
    }
}
