/*
 * A loyalty button: its title text and its background (a color or an image).
 */
package com.syrira.syriraSDK.loyalty.model.base;

public class WPButton {
    private WPText title;
    private WPAsset background;

    public WPAsset getTitle() {
        return title;
    }

    public WPAsset getBackground() {
        return background;
    }
}
