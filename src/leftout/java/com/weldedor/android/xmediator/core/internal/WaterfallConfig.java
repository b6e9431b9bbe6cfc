/*
 * Turns session reports into the per-waterfall stats payload, whose serialized field names come
 * from the SerializedName keys. Mapper.mapToWaterfallList walks a map of SessionReports keyed by
 * tf id and handles each entry in turn. It converts two timing values to whole seconds and re-keys
 * the per-ad-type stats by the AdType string value into ImpressionPayload objects. It also copies
 * the purchase items into PurchaseDto objects. The result list and the nested maps follow the
 * input map's iteration order.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.weldedor.android.xmediator.core.internal.CollectionUtils;
import kotlin.collections.MapsKt;
import com.google.gson.annotations.SerializedName;

public final class WaterfallConfig { // Serialized per-waterfall stats payload
    @SerializedName("tf_id")
    @NotNull
    private final String tfId;

    /**
     * Whole seconds, which the mapper truncates from a value divided by 1000.
     */
    @SerializedName("uat")
    private final int uatSeconds;

    @SerializedName("utt")
    private final int uttSeconds;

    /**
     * Keyed by the AdType string value rather than by AdType objects, so the serialized map has
     * plain string keys.
     */
    @SerializedName("by_type")
    @NotNull
    private final Map<String, ImpressionPayload> byType;

    @SerializedName("iap")
    @NotNull
    private final List<PurchaseDto> iapItems;

    public WaterfallConfig(@NotNull String tfId, int uatSeconds, int uttSeconds, @NotNull LinkedHashMap<String, ImpressionPayload> byType, @NotNull ArrayList<PurchaseDto> iapItems) {
        this.tfId = tfId;
        this.uatSeconds = uatSeconds;
        this.uttSeconds = uttSeconds;
        this.byType = byType;
        this.iapItems = iapItems;
    }

    public static final class Mapper {

        /**
         * Returns null only for null input. An empty map gives an empty list, and every entry
         * yields exactly one WaterfallConfig.
         */
        @Nullable
        public static ArrayList<WaterfallConfig> mapToWaterfallList(@Nullable LinkedHashMap<String, SessionReports> sessionReports) {

            if (sessionReports == null) {
                return null;
            }

            Set<Map.Entry<String, SessionReports>> entrySet = sessionReports.entrySet();
            ArrayList<WaterfallConfig> waterfallRequests = new ArrayList<>(sessionReports.size());

            for (Map.Entry<String, SessionReports> entry : entrySet) {
                String tfId = entry.getKey();
                SessionReports reports = entry.getValue();

                SessionStatsReport sessionStats = reports.a;

                // Milliseconds to seconds
                int uatSeconds = (int) (sessionStats.b / 1000);
                // Integer division followed by the cast drops the remainder, so 90500 becomes 90
                // and anything under 1000 becomes 0.
                int uttSeconds = (int) (sessionStats.c / 1000);

                Map<AdType, SessionStatsReport.AdTypeStats> byType = sessionStats.d;
                Map<String, SessionStatsReport.AdTypeStats> byTypeAsString = new LinkedHashMap<>(MapsKt.mapCapacity(byType.size()));
                for (Map.Entry<AdType, SessionStatsReport.AdTypeStats> entry1 : byType.entrySet()) {
                    // If two AdType keys share a string value, the later one replaces the earlier
                    // one, so fewer entries can come out than went in.
                    byTypeAsString.put(entry1.getKey().getValue(), entry1.getValue());
                }

                Map<String, SessionStatsReport.AdTypeStats> map3 = byTypeAsString;
                LinkedHashMap<String, ImpressionPayload> howManyImpressionsByType = new LinkedHashMap<>(MapsKt.mapCapacity(map3.size()));
                for (Map.Entry<String, SessionStatsReport.AdTypeStats> entry2 : map3.entrySet()) {
                    String key = entry2.getKey();
                    SessionStatsReport.AdTypeStats value = entry2.getValue();
                    ImpressionPayload payload = new ImpressionPayload(value.a, value.b, value.c, value.d);
                    howManyImpressionsByType.put(key, payload);
                }

                Iterable<PurchaseItem> purchaseItems = reports.b.a;
                ArrayList<PurchaseDto> iapItems = new ArrayList<>(CollectionUtils.d0(purchaseItems, 10));
                for (PurchaseItem purchaseItem : purchaseItems) {
                    // A fourth value of zero or less is sent as null, so 0 or -1 gives null while
                    // 3 stays 3.
                    iapItems.add(new PurchaseDto(purchaseItem.a, purchaseItem.b, purchaseItem.c, purchaseItem.d > 0 ? purchaseItem.d : null));
                }

                WaterfallConfig waterfallRequest = new WaterfallConfig(tfId, uatSeconds, uttSeconds, howManyImpressionsByType, iapItems);
                waterfallRequests.add(waterfallRequest);
            }

            return waterfallRequests;
        }
    }
}
