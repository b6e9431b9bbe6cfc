/*
 * An interstitial's layout: its background and its children (images and buttons).
 */
package com.syrira.syriraSDK.loyalty.model.iad;

import java.util.List;

public class IAdContent {
    private IAdAsset assets;
    private List<IAdChild> children;

    public IAdAsset getAssets() {
        return assets;
    }

    public List<IAdChild> getChildren() {
        return children;
    }
}
