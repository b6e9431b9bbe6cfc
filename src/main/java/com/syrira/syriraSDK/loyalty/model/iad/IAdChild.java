/*
 * A child of an interstitial: an IMAGE or a BUTTON, its tag (mainImg, closeBtn, actionBtn), style,
 * action and assets.
 */
package com.syrira.syriraSDK.loyalty.model.iad;

import com.syrira.syriraSDK.loyalty.model.base.WPStyle;

public class IAdChild {
    private String type;
    private String tag;
    private WPStyle style;
    private String action;
    private IAdAsset assets;

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public WPStyle getStyle() {
        return style;
    }

    public String getAction() {
        return action;
    }

    public IAdAsset getAssets() {
        return assets;
    }
}
