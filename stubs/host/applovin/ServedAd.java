/*
 * The ad the AppLovin MAX stand-in serves for a load: its ad unit, format and placement, the network
 * "AppLovin", a creative id, the revenue one impression of its format pays (USD, exact) and the
 * stand-in's one-entry waterfall; a native ad carries its assets.
 */
package host.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

public final class ServedAd implements MaxAd {

    public static final String NETWORK_NAME = "AppLovin";

    private static int sServed;

    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private final double mRevenue;
    private final String mCreativeId;
    private final MaxNativeAd mNativeAd;
    private volatile String mPlacement;

    public ServedAd(String adUnitId, MaxAdFormat format, double revenue, MaxNativeAd nativeAd) {
        mAdUnitId = adUnitId;
        mFormat = format;
        mRevenue = revenue;
        mNativeAd = nativeAd;
        synchronized (ServedAd.class) {
            mCreativeId = "placeholder-" + format.getLabel().toLowerCase() + "-" + (++sServed);
        }
    }

    public void setPlacement(String placement) {
        mPlacement = placement;
    }

    @Override public MaxAdFormat getFormat() { return mFormat; }
    @Override public String getAdUnitId() { return mAdUnitId; }
    @Override public String getNetworkName() { return NETWORK_NAME; }
    @Override public double getRevenue() { return mRevenue; }
    @Override public String getRevenuePrecision() { return "exact"; }
    @Override public String getCreativeId() { return mCreativeId; }
    @Override public String getAdReviewCreativeId() { return null; }
    @Override public AppLovinSdkUtils.Size getSize() { return new AppLovinSdkUtils.Size(0, 0); }
    @Override public String getPlacement() { return mPlacement; }
    @Override public String getNetworkPlacement() { return mAdUnitId; }
    @Override public MaxAdWaterfallInfo getWaterfall() { return WATERFALL; }
    @Override public MaxNativeAd getNativeAd() { return mNativeAd; }

    @Override
    public String toString() {
        return "MaxAd(" + mFormat + ", " + mAdUnitId + ", " + mCreativeId + ")";
    }

    /** The stand-in's waterfall: AppLovin's own ad alone. */
    public static final MaxAdWaterfallInfo WATERFALL = new MaxAdWaterfallInfo() {
        @Override
        public String toString() {
            return "{name: placeholder waterfall, networks: [" + NETWORK_NAME + "]}";
        }
    };
}
