/*
 * A text shadow: its blur radius, its offset (x, y) and its color.
 */
package com.syrira.syriraSDK.loyalty.model.base;

public class WPShadow {
    private float radius;
    private float[] offset;
    private String color;

    public float getRadius() {
        return radius;
    }

    public float[] getOffset() {
        return offset;
    }

    public String getColor() {
        return color;
    }
}
