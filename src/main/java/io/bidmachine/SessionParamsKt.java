/*
 * Maps each ad type to the small integer id used for it in session parameters.
 */
package io.bidmachine;

import kotlin.NoWhenBranchMatchedException;


public final class SessionParamsKt {
    /**
     * Banner, Interstitial, Rewarded and Native map to 0 to 3 in that order. Any other constant
     * throws.
     */
    static final int getAdsTypeId(AdsType type) {
        switch (type) {
            case Banner: return 0;
            case Interstitial: return 1;
            case Rewarded: return 2;
            case Native: return 3;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
