/*
 * Converts per-timeframe session statistics into TimeFrameReport values ready for reporting.
 * Mapper.toTimeFrames walks the sessions map of a TimeFrameSessions. For each entry it copies the
 * session count and turns the active and total durations from milliseconds into whole seconds. It
 * re-keys the per-ad-type stats by AdType.getValue() into ImpressionPayload objects and turns each
 * purchase entry into a PurchaseDto. Reports follow the iteration order of the sessions map.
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

import com.google.gson.annotations.SerializedName;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class TimeFrameReport {

  @SerializedName("tf_id")
  private final long timeframeId;
  @SerializedName("sc")
  private final int sessionCount;
  /**
   * The mapper fills this with the active time in whole seconds.
   */
  @SerializedName("uat")
  private final int uniqueAdTypeCount;
  /**
   * The mapper fills this with the total time in whole seconds.
   */
  @SerializedName("utt")
  private final int totalTimeTracked;

  @SerializedName("by_type")
  @NotNull
  private final Map<String, ImpressionPayload> adTypeStats;

  @SerializedName("iap")
  @NotNull
  private final List<PurchaseDto> purchases;

  public TimeFrameReport(long timeframeId, int sessionCount, int uniqueAdTypeCount, int totalTimeTracked, @NotNull LinkedHashMap adTypeStats, @NotNull ArrayList purchases) {
    this.timeframeId = timeframeId;
    this.sessionCount = sessionCount;
    this.uniqueAdTypeCount = uniqueAdTypeCount;
    this.totalTimeTracked = totalTimeTracked;
    this.adTypeStats = adTypeStats;
    this.purchases = purchases;
  }

  public static final class Mapper {
    @Nullable
    public static ArrayList toTimeFrames(@Nullable TimeFrameSessions responseReports) {
      // Returns null when the input or its sessions map is null; an empty sessions map gives an
      // empty list.
      if (responseReports != null) {
        Map<Long, SessionReports> sessions = responseReports.sessions;
        if (sessions != null) {
          ArrayList destination = new ArrayList<>(sessions.size());
          for (Map.Entry<Long, SessionReports> timeFrame : sessions.entrySet()) {
            long timeFrameId = ((Number) timeFrame.getKey()).longValue();
            SessionReports sessionsReport = timeFrame.getValue();
            SessionStatsReport statsReport = sessionsReport.stats;
            int sessionCount = statsReport.sessionCount;
            // Durations are kept in milliseconds and reported in seconds
            int activeSeconds = (int) (statsReport.activeTime / 1000L);
            // Integer division truncates, so 2500 ms becomes 2 seconds and 999 ms becomes 0.
            int totalSeconds = (int) (statsReport.totalTime / 1000L);
            Map<AdType, SessionStatsReport.AdTypeStats> byType = statsReport.adTypeStats;
            // Keys become the AdType value; if two AdTypes shared a value, the later entry would
            // replace the earlier one.
            LinkedHashMap adTypes = new LinkedHashMap<>(MapsKt.mapCapacity(byType.size()));
            for (Map.Entry element : byType.entrySet()) {
              adTypes.put(((AdType) element.getKey()).getValue(), element.getValue());
            }

            LinkedHashMap stats = new LinkedHashMap<>(MapsKt.mapCapacity(adTypes.size()));
            for (Map.Entry element : (Set<Map.Entry>) adTypes.entrySet()) {
              Object key = element.getKey();
              SessionStatsReport.AdTypeStats impressionsPayload = (SessionStatsReport.AdTypeStats) element.getValue();
              stats.put(key, new ImpressionPayload(impressionsPayload.impressions, impressionsPayload.sumEcpm, impressionsPayload.closes, impressionsPayload.sumDuration));
            }

            Iterable purchaseEntries = sessionsReport.purchaseReport.purchases;
            ArrayList purchases = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(purchaseEntries, 10));
            for (PurchaseEntry it : (Iterable<PurchaseEntry>) purchaseEntries) {
              // A unit count of zero or less is sent as null, so 0 becomes null while 3 stays 3.
              purchases.add(new PurchaseDto(it.sku, it.purchaseCount, it.usdAmount, it.unitCount > 0 ? Integer.valueOf(it.unitCount) : null));
            }

            // Argument order matters here: active seconds land in the third field and total
            // seconds in the fourth.
            destination.add(new TimeFrameReport(timeFrameId, sessionCount, activeSeconds, totalSeconds, stats, purchases));
          }
          return destination;
        }
      }
      return null;
    }
  }
}
