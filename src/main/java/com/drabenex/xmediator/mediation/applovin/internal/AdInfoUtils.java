/*
 * Converts AppLovin MAX ad data into mediation values. getPrice turns revenue into a price, and
 * toBidInfo wraps that price with network and creative data as either a success or a load error.
 * isWaterfallMissing applies the waterfall flag, and the describe methods build one-line log
 * strings for ads and errors.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import java.util.Objects;

public final class AdInfoUtils {
    /**
     * Scales revenue by 1000, so 0.0025 gives 2.5. When the zero-revenue fallback is on and
     * revenue is exactly 0, it returns 0.01 instead, which keeps toBidInfo from rejecting the ad.
     */
    public static final float getPrice(
            MaxAd ad) {
        if (!AppLovinHelper.isZeroRevenueFallbackEnabled() || ad.getRevenue() != 0.0d) {
            return (float) ad.getRevenue() * 1000.0F;
        }
        return 0.01f;
    }

    public static final Either<AdapterLoadError, MaxBidSuccess> toBidInfo(
            MaxAd ad) {
        float price = getPrice(ad);
        // A zero price, such as zero revenue with the fallback off, yields RequestFailed with code
        // 100002. Otherwise a null network name throws NullPointerException.
        if (price != 0.0f) {
            String requireNonNull = Objects.requireNonNull(ad.getNetworkName());
            return EitherKt.success(new MaxBidSuccess(price, requireNonNull, ad.getCreativeId()));
        }
        return EitherKt.error(new AdapterLoadError.RequestFailed(100002, (String) null, "No price in bid info"));
    }

    public static final boolean isWaterfallMissing(
            MaxAd ad) {
        // True only when AdapterFlags.requireWaterfall is set and the ad has no waterfall.
        return AdapterFlags.requireWaterfall && ad.getWaterfall() == null;
    }

    public static final String describeAd(
            MaxAd ad) {
        ad.getClass();
        return "{ revenue: " + ad.getRevenue() + ", revenuePrecision: " + ad.getRevenuePrecision() + ", creativeIdentifier: " + ad.getCreativeId() + ", format: " + ad.getFormat() + ", size: " + ad.getSize() + ", placement: " + ad.getPlacement() + ", networkName: " + ad.getNetworkName() + ", networkPlacement: " + ad.getNetworkPlacement() + ", adReviewCreativeIdentifier: " + ad.getAdReviewCreativeId() + "  }";
    }

    public static final String describeError(
            MaxError error) {
        error.getClass();
        return "{ code: " + error.getCode() + ", message: " + error.getMessage() + ", mediatedNetworkErrorCode: " + error.getMediatedNetworkErrorCode() + ", mediatedNetworkErrorMessage: " + error.getMediatedNetworkErrorMessage() + " }";
    }
}
