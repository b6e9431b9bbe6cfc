/*
 * How a completed offer shows: its bubble texts and its picture.
 */
package com.syrira.syriraSDK.loyalty.model.loyalty;

import com.syrira.syriraSDK.loyalty.model.base.WPImage;
import com.syrira.syriraSDK.loyalty.model.base.WPText;

public class CompletedView {
    private WPText title;
    private WPText subTitle;
    private WPImage background;

    public WPText getTitle() {
        return title;
    }

    public WPText getSubTitle() {
        return subTitle;
    }

    public WPImage getBackground() {
        return background;
    }
}
