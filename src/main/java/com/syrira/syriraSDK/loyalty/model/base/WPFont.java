/*
 * A loyalty text's font: the font file's name among the app's assets and its size in sp.
 */
package com.syrira.syriraSDK.loyalty.model.base;

public class WPFont {
    private String fontName;
    private float sizeAdjustment;

    public String getFontName() {
        return fontName;
    }

    public float getSizeAdjustment() {
        return sizeAdjustment;
    }
}
