/*
 * Builds an AdInstanceCounts snapshot by asking the CacheRepository for the instances of each ad
 * type and recording only the non-zero counts. Types are queried in a fixed order, so the
 * LinkedHashMap keeps banner first and rewarded interstitial last. Adaptive banner is appended
 * only while its toggle is on.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public final class AdInstanceCountsFactory {

    @NotNull
    public final CacheRepository provider;

    public AdInstanceCountsFactory(@NotNull CacheRepository adProvidersRegistry) {
        this.provider = adProvidersRegistry;
    }

    @NotNull
    public final AdInstanceCounts build() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        putCount(linkedHashMap, AdType2.BANNER);
        putCount(linkedHashMap, AdType2.MREC);
        putCount(linkedHashMap, AdType2.INTERSTITIAL);
        putCount(linkedHashMap, AdType2.REWARDED);
        putCount(linkedHashMap, AdType2.NATIVE);
        putCount(linkedHashMap, AdType2.APP_OPEN);
        putCount(linkedHashMap, AdType2.LEADERBOARD);
        putCount(linkedHashMap, AdType2.REWARDED_INTERSTITIAL);
        if (XMediatorToggles.INSTANCE.getAdaptiveBannerEnabled$com_weldedor_android_xmediator_core()) {
            putCount(linkedHashMap, AdType2.ADAPTIVE_BANNER);
        }
        CountsMap countsMap = new CountsMap(linkedHashMap);
        return new AdInstanceCounts(countsMap);
    }

    // Adds the instance count for the ad type, skipping types without instances
    public final void putCount(LinkedHashMap map, AdType2 adType2) {
        // Keys come from adType2.toString(). With 3 banner instances and 0 MREC instances, the map
        // gets one entry for BANNER holding CountValue(3) and nothing for MREC.
        int size = this.provider.getInstances(adType2).size();
        Integer valueOf = size;
        if (size <= 0) {
            valueOf = null;
        }
        if (valueOf != null) {
            map.put(adType2.toString(), new CountValue(valueOf.intValue()));
        }
    }
}
