/*
 * Converts SessionStats into a compact JSON body of session statistics, with short field names set
 * by SerializedName. Factory.from converts durations with inWholeMilliseconds. It re-keys the
 * per-ad-type maps by each AdType's getValue string, using LinkedHashMap so insertion order is
 * kept. A null map in the input stays null in the payload.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.time.Duration;
import com.google.gson.annotations.SerializedName;
import kotlin.collections.MapsKt;

public final class SessionStatsPayload {
    @SerializedName("tsfa")
    private final long timeSinceFirstAd;

    @SerializedName("tsla")
    @Nullable
    private final Long timeSinceLastAd;

    @SerializedName("sc")
    @Nullable
    private final Integer sessionCount;

    @SerializedName("fcpm")
    @Nullable
    private final Map<String, Float> floorCpmByAdType;

    @SerializedName("tslv")
    @Nullable
    private final Map<String, Long> timeSinceLastViewByAdType;

    public static final class Factory {
        @NotNull
        public static SessionStatsPayload from(@NotNull SessionStats statistics) {
            LinkedHashMap floorCpm;
            LinkedHashMap lastViewMillis;
            // The two overall durations are converted with inWholeMilliseconds; timeSinceFirstAd
            // is stored as a primitive long and timeSinceLastAd as a nullable Long.
            long timeSinceFirstAd = Durations.inWholeMilliseconds(statistics.timeSinceFirstAd);
            Long timeSinceLastAd = Durations.inWholeMilliseconds(statistics.timeSinceLastAd);
            Integer sessionCount = statistics.sessionCount;
            Map<AdType, Float> floorCpmByAdType = statistics.floorCpmByAdType;
            if (floorCpmByAdType != null) {
                Set<Map.Entry<AdType, Float>> set = floorCpmByAdType.entrySet();
                // mapCapacity sizes the map for every entry up front; if two AdTypes shared a
                // getValue string, the later put would overwrite the earlier one.
                floorCpm = new LinkedHashMap(MapsKt.mapCapacity(floorCpmByAdType.size()));
                for (Map.Entry entry : set) {
                    floorCpm.put(((AdType) entry.getKey()).getValue(), (Float) entry.getValue());
                }
            } else {
                floorCpm = null;
            }
            Map<AdType, Duration> timeSinceLastView = statistics.timeSinceLastViewByAdType;
            if (timeSinceLastView != null) {
                // Works in two passes: the first re-keys the durations by AdType string, and the
                // second converts each one through rawValue into milliseconds. For example, BANNER
                // mapped to a 90-second duration ends as BANNER's getValue string mapped to 90000.
                LinkedHashMap lastViewDurations = new LinkedHashMap(MapsKt.mapCapacity(timeSinceLastView.size()));
                for (Map.Entry lastViewEntry : timeSinceLastView.entrySet()) {
                    AdType adType = (AdType) lastViewEntry.getKey();
                    Duration duration = (Duration) lastViewEntry.getValue();
                    lastViewDurations.put((adType.getValue()), (duration));
                }
                lastViewMillis = new LinkedHashMap(MapsKt.mapCapacity(lastViewDurations.size()));
                for (Map.Entry durationEntry : (Set<Map.Entry>) lastViewDurations.entrySet()) {
                    lastViewMillis.put(durationEntry.getKey(), Long.valueOf(Durations.inWholeMilliseconds(Durations.unbox(durationEntry.getValue()))));
                }
            } else {
                lastViewMillis = null;
            }
            return new SessionStatsPayload(timeSinceFirstAd, timeSinceLastAd, sessionCount, floorCpm, lastViewMillis);
        }
    }

    /**
     * The maps are stored as passed, not copied, so later changes to them show in the payload.
     */
    public SessionStatsPayload(long timeSinceFirstAd, @Nullable Long timeSinceLastAd, @Nullable Integer sessionCount, @Nullable LinkedHashMap floorCpmByAdType, @Nullable LinkedHashMap timeSinceLastViewByAdType) {
        this.timeSinceFirstAd = timeSinceFirstAd;
        this.timeSinceLastAd = timeSinceLastAd;
        this.sessionCount = sessionCount;
        this.floorCpmByAdType = floorCpmByAdType;
        this.timeSinceLastViewByAdType = timeSinceLastViewByAdType;
    }
}
