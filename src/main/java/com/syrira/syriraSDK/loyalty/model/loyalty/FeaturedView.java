/*
 * The featured area of the main screen: the title and subtitle shown in its bubble, and the
 * bubble's look.
 */
package com.syrira.syriraSDK.loyalty.model.loyalty;

import com.syrira.syriraSDK.loyalty.model.base.WPText;
import com.syrira.syriraSDK.loyalty.model.start.Bubble;

public class FeaturedView {
    private WPText title;
    private WPText subTitle;
    private Bubble bubble;

    public WPText getTitle() {
        return title;
    }

    public WPText getSubTitle() {
        return subTitle;
    }

    public Bubble getBubble() {
        return bubble;
    }
}
