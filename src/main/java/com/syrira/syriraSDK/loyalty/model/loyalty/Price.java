/*
 * A reward's price in loyalty points.
 */
package com.syrira.syriraSDK.loyalty.model.loyalty;

public class Price {
    private long points;

    public long getPoints() {
        return points;
    }
}
