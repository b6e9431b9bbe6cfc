/*
 * A piece of loyalty content the backend styles: a text, an image or a color, told apart by its
 * "type" (TEXT, IMAGE, COLOR).
 */
package com.syrira.syriraSDK.loyalty.model.base;

public class WPAsset {
    private String type;
    private WPStyle style;

    public WPStyle getStyle() {
        return style;
    }
}
