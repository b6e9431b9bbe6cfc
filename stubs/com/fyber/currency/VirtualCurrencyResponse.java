/* Stands in for the Fyber SDK's VirtualCurrencyResponse (com.fyber.currency): the coins earned since the last ask. */
package com.fyber.currency;

public class VirtualCurrencyResponse {
    private final double mDeltaOfCoins;

    public VirtualCurrencyResponse(double deltaOfCoins) {
        mDeltaOfCoins = deltaOfCoins;
    }

    public double getDeltaOfCoins() {
        return mDeltaOfCoins;
    }
}
