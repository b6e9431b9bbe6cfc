/*
 * How an offer or reward group shows in a list: title, icon, background, and the look once
 * completed.
 */
package com.syrira.syriraSDK.loyalty.model.loyalty;

import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.base.WPImage;
import com.syrira.syriraSDK.loyalty.model.base.WPText;

public class InfoView {
    private WPText title;
    private WPImage icon;
    private WPAsset background;
    private CompletedView completed;

    public WPText getTitle() {
        return title;
    }

    public WPImage getIcon() {
        return icon;
    }

    public WPAsset getBackground() {
        return background;
    }

    public CompletedView getCompleted() {
        return completed;
    }
}
