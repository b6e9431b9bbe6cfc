package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.so3;
import unnamed.v1d;
import unnamed.vjh;
import unnamed.ya8;

/** Data Access Object for waterfall results. */
@so3
public interface WaterfallResultDao {

    /** Delete old waterfall results (cleanup). */
    @Nullable
    @v1d("delete from  waterfall_results \n                        where id NOT IN (\n                            select id from waterfall_results \n                            where timestamp >= :epochLimit\n                            order by timestamp desc limit :rowsLimit)")
    Object deleteOldWaterfallResults(int rowsLimit, long epochLimit, @NotNull d73<? super vjh> continuation);

    /** Count results in the current session for a specific ad unit ID. */
    @Nullable
    @v1d("select count(*) from waterfall_results where session_counter = :currentSession and ad_unit = :placementId")
    Object countSessionResults(long currentSession, @NotNull String placementId, @NotNull d73<? super Long> continuation);

    /** Insert a new waterfall result. */
    @Nullable
    @ya8
    Object insertResult(@NotNull WaterfallResultEntity result, @NotNull d73<? super vjh> continuation);

    /** Get the latest session counter value. */
    @Nullable
    @v1d("select session_counter from waterfall_results order by timestamp desc limit 1")
    Object getLatestSessionCounter(@NotNull d73<? super Long> continuation);

    /** Get recent waterfall results for a specific ad unit ID. Results are ordered by timestamp (newest first). */
    @Nullable
    @v1d("select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = :placementId order by timestamp desc limit :maxResults")
    Object getRecentResults(@NotNull String placementId, int maxResults, @NotNull d73<? super List<WaterfallResult>> continuation);

    /** Get waterfall results from recent sessions for a specific ad unit ID. Session range: [currentSession -
     * maxSessions, currentSession). Results are ordered by timestamp (oldest first).
     */
    @Nullable
    @v1d("select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = :placementId and session_counter >= (:currentSession - :maxSessions) and session_counter < :currentSession order by timestamp asc")
    Object getSessionResults(@NotNull String placementId, long currentSession, int maxSessions, @NotNull d73<? super List<WaterfallResult>> continuation);

    /** Get recent ECPM values for a specific ad unit ID. */
    @Nullable
    @v1d("select ecpm from waterfall_results where ad_unit = :placementId and timestamp >= :epochLimit order by timestamp asc")
    Object getRecentEcpms(@NotNull String placementId, long epochLimit, @NotNull d73<? super List<Float>> continuation);

    /** Get the latest waterfall result timestamp for a specific ad unit ID. */
    @Nullable
    @v1d("select timestamp from waterfall_results where ad_unit = :placementId order by timestamp desc limit 1")
    Object getLatestTimestamp(@NotNull String placementId, @NotNull d73<? super Long> continuation);

    /** Delete old impression details (cleanup). */
    @Nullable
    @v1d("delete from  impression_details \n                        where id NOT IN (\n                            select id from impression_details \n                            where timestamp >= :epochLimit\n                            order by timestamp desc limit :rowsLimit)")
    Object deleteOldImpressionDetails(int rowsLimit, long epochLimit, @NotNull d73<? super vjh> continuation);

    /** Get waterfall results from a specific session for a specific ad unit ID. Results are ordered by timestamp (oldest first). Limited to maxResults.
     */
    @Nullable
    @v1d("select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = :placementId and session_counter = :currentSession order by timestamp asc limit :maxResults")
    Object getSessionResultsLimited(@NotNull String placementId, long currentSession, int maxResults, @NotNull d73<? super List<WaterfallResult>> continuation);
}
