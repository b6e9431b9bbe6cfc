/*
 * The corners of a loyalty shape, in dp.
 */
package com.syrira.syriraSDK.loyalty.model.base;

public class WPShape {
    private float cornerRadius;

    public float getCornerRadius() {
        return cornerRadius;
    }
}
