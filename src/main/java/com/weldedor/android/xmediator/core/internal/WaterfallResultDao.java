package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import androidx.room.Dao;
import androidx.room.Query;
import kotlin.Unit;
import androidx.room.Insert;

/** Data Access Object for waterfall results. */
@Dao
public interface WaterfallResultDao {

    /** Delete old waterfall results (cleanup). */
    @Nullable
    @Query("delete from  waterfall_results \n                        where id NOT IN (\n                            select id from waterfall_results \n                            where timestamp >= :epochLimit\n                            order by timestamp desc limit :rowsLimit)")
    Object deleteOldWaterfallResults(int rowsLimit, long epochLimit, @NotNull Continuation<? super Unit> continuation);

    /** Count results in the current session for a specific ad unit ID. */
    @Nullable
    @Query("select count(*) from waterfall_results where session_counter = :currentSession and ad_unit = :placementId")
    Object countSessionResults(long currentSession, @NotNull String placementId, @NotNull Continuation<? super Long> continuation);

    /** Insert a new waterfall result. */
    @Nullable
    @Insert
    Object insertResult(@NotNull WaterfallResultEntity result, @NotNull Continuation<? super Unit> continuation);

    /** Get the latest session counter value. */
    @Nullable
    @Query("select session_counter from waterfall_results order by timestamp desc limit 1")
    Object getLatestSessionCounter(@NotNull Continuation<? super Long> continuation);

    /** Get recent waterfall results for a specific ad unit ID. Results are ordered by timestamp (newest first). */
    @Nullable
    @Query("select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = :placementId order by timestamp desc limit :maxResults")
    Object getRecentResults(@NotNull String placementId, int maxResults, @NotNull Continuation<? super List<WaterfallResult>> continuation);

    /** Get waterfall results from recent sessions for a specific ad unit ID. Session range: [currentSession -
     * maxSessions, currentSession). Results are ordered by timestamp (oldest first).
     */
    @Nullable
    @Query("select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = :placementId and session_counter >= (:currentSession - :maxSessions) and session_counter < :currentSession order by timestamp asc")
    Object getSessionResults(@NotNull String placementId, long currentSession, int maxSessions, @NotNull Continuation<? super List<WaterfallResult>> continuation);

    /** Get recent ECPM values for a specific ad unit ID. */
    @Nullable
    @Query("select ecpm from waterfall_results where ad_unit = :placementId and timestamp >= :epochLimit order by timestamp asc")
    Object getRecentEcpms(@NotNull String placementId, long epochLimit, @NotNull Continuation<? super List<Float>> continuation);

    /** Get the latest waterfall result timestamp for a specific ad unit ID. */
    @Nullable
    @Query("select timestamp from waterfall_results where ad_unit = :placementId order by timestamp desc limit 1")
    Object getLatestTimestamp(@NotNull String placementId, @NotNull Continuation<? super Long> continuation);

    /** Delete old impression details (cleanup). */
    @Nullable
    @Query("delete from  impression_details \n                        where id NOT IN (\n                            select id from impression_details \n                            where timestamp >= :epochLimit\n                            order by timestamp desc limit :rowsLimit)")
    Object deleteOldImpressionDetails(int rowsLimit, long epochLimit, @NotNull Continuation<? super Unit> continuation);

    /** Get waterfall results from a specific session for a specific ad unit ID. Results are ordered by timestamp (oldest first). Limited to maxResults.
     */
    @Nullable
    @Query("select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = :placementId and session_counter = :currentSession order by timestamp asc limit :maxResults")
    Object getSessionResultsLimited(@NotNull String placementId, long currentSession, int maxResults, @NotNull Continuation<? super List<WaterfallResult>> continuation);
}
