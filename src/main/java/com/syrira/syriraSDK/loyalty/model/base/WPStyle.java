/*
 * How a loyalty asset is drawn: its color, shape, font, stroke, shadow and underline.
 */
package com.syrira.syriraSDK.loyalty.model.base;

public class WPStyle {
    private WPColorStyle color;
    private WPShape shape;
    private WPFont font;
    private float strokeWidth;
    private WPShadow shadow;
    private boolean underline;

    public WPColorStyle getColor() {
        return color;
    }

    public WPShape getShape() {
        return shape;
    }

    public WPFont getFont() {
        return font;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public WPShadow getShadow() {
        return shadow;
    }

    public boolean isUnderline() {
        return underline;
    }
}
