/*
 * Room data-access interface for the impressions table. Every method takes a continuation and
 * returns its result through it. The five aggregate queries share one filter, in which each
 * condition is switched off by a null argument or a zero size.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface ImpressionDao {
    /**
     * No conflict strategy is given, so Room's default applies when the inserted row clashes with
     * an existing key.
     */
    @Nullable
    @Insert
    Object insert(@NotNull ImpressionEntity impressionEntity, @NotNull Continuation<? super Unit> addImpressionContinuation);

    /**
     * Sets the duration of the row with the given id. An unknown id changes no rows and raises no
     * error.
     */
    @Nullable
    @Query("UPDATE impressions SET duration = :duration WHERE id = :id")
    Object updateDuration(@NotNull String str, long j, @NotNull Continuation<? super Unit> updateDurationContinuation);

    /**
     * Deletes rows whose date is strictly below the cutoff, so a row dated exactly at the cutoff
     * stays. The cutoff must use the same unit as the stored dates.
     */
    @Nullable
    @Query("DELETE FROM impressions WHERE date < :cutoffDate")
    Object deleteBefore(long j, @NotNull Continuation<? super Unit> deleteOldImpressionsContinuation);

    /**
     * The subquery picks the ids of the oldest rows of one ad type, ordered by date ascending, and
     * the outer DELETE removes them. If the limit exceeds the count, every row of that type goes.
     * In SQLite a negative limit also removes them all. Ties on date are cut in no fixed order.
     */
    @Nullable
    @Query("DELETE FROM impressions WHERE id IN (SELECT id FROM impressions WHERE ad_type = :adType ORDER BY date ASC LIMIT :limit)")
    Object deleteOldestByAdType(@NotNull String str, int i, @NotNull Continuation<? super Unit> deleteOldestImpressionsContinuation);

    /**
     * COUNT(*) gives 0 when no row has this ad type.
     */
    @Nullable
    @Query("SELECT COUNT(*) FROM impressions WHERE ad_type = :adType")
    Object countByAdType(@NotNull String str, @NotNull Continuation<? super Integer> countImpressionsContinuation);

    /**
     * A null sessionId, startDate or endDate skips that condition, and both date bounds are
     * inclusive. The adTypes and adSpaces lists are used only when their size arguments are
     * nonzero, so callers must pass each list's real size: a size of 0 ignores even a nonempty
     * list. COALESCE turns the NULL sum of an empty match into 0. For example, durations 3 and 5
     * give 8, and no match gives 0.
     */
    @Nullable
    @Query("\n        SELECT COALESCE(SUM(duration), 0) FROM impressions\n        WHERE (:sessionId IS NULL OR session_id = :sessionId)\n        AND (:startDate IS NULL OR date >= :startDate)\n        AND (:endDate IS NULL OR date <= :endDate)\n        AND (CASE WHEN :adTypesSize = 0 THEN 1 ELSE ad_type IN (:adTypes) END)\n        AND (CASE WHEN :adSpacesSize = 0 THEN 1 ELSE ad_space IN (:adSpaces) END)\n    ")
    Object sumDuration(@Nullable String str, @Nullable Long l, @Nullable Long l2,
            @NotNull List<String> list, int i, @NotNull List<String> list2, int i2, @NotNull Continuation<? super Long> sumDurationContinuation);

    /**
     * Uses the same filter as sumDuration. AVG skips rows with a NULL duration, and no match gives
     * 0.0. For example, durations 2 and 4 give 3.0.
     */
    @Nullable
    @Query("\n        SELECT COALESCE(AVG(duration), 0.0) FROM impressions\n        WHERE (:sessionId IS NULL OR session_id = :sessionId)\n        AND (:startDate IS NULL OR date >= :startDate)\n        AND (:endDate IS NULL OR date <= :endDate)\n        AND (CASE WHEN :adTypesSize = 0 THEN 1 ELSE ad_type IN (:adTypes) END)\n        AND (CASE WHEN :adSpacesSize = 0 THEN 1 ELSE ad_space IN (:adSpaces) END)\n    ")
    Object averageDuration(@Nullable String str, @Nullable Long l, @Nullable Long l2,
            @NotNull List<String> list, int i, @NotNull List<String> list2, int i2, @NotNull Continuation<? super Double> averageDurationContinuation);

    /**
     * Uses the same filter. For example, ecpm values 1.5 and 2.5 average to 2.0, and an empty
     * match gives 0.0 through COALESCE.
     */
    @Nullable
    @Query("\n        SELECT COALESCE(AVG(ecpm), 0.0) FROM impressions\n        WHERE (:sessionId IS NULL OR session_id = :sessionId)\n        AND (:startDate IS NULL OR date >= :startDate)\n        AND (:endDate IS NULL OR date <= :endDate)\n        AND (CASE WHEN :adTypesSize = 0 THEN 1 ELSE ad_type IN (:adTypes) END)\n        AND (CASE WHEN :adSpacesSize = 0 THEN 1 ELSE ad_space IN (:adSpaces) END)\n    ")
    Object averageEcpm(@Nullable String str, @Nullable Long l, @Nullable Long l2,
            @NotNull List<String> list, int i, @NotNull List<String> list2, int i2, @NotNull Continuation<? super Double> averageEcpmContinuation);

    /**
     * Uses the same filter. COUNT(*) already gives 0 on no match, so there is no COALESCE.
     */
    @Nullable
    @Query("\n        SELECT COUNT(*) FROM impressions\n        WHERE (:sessionId IS NULL OR session_id = :sessionId)\n        AND (:startDate IS NULL OR date >= :startDate)\n        AND (:endDate IS NULL OR date <= :endDate)\n        AND (CASE WHEN :adTypesSize = 0 THEN 1 ELSE ad_type IN (:adTypes) END)\n        AND (CASE WHEN :adSpacesSize = 0 THEN 1 ELSE ad_space IN (:adSpaces) END)\n    ")
    Object countImpressions(@Nullable String str, @Nullable Long l, @Nullable Long l2,
            @NotNull List<String> list, int i, @NotNull List<String> list2, int i2, @NotNull Continuation<? super Integer> countImpressionsFilteredContinuation);

    /**
     * Uses the same filter. It sums ecpm as a real number: 1.5 plus 2.5 gives 4.0, and no match
     * gives 0.0.
     */
    @Nullable
    @Query("\n        SELECT COALESCE(SUM(ecpm), 0.0) FROM impressions\n        WHERE (:sessionId IS NULL OR session_id = :sessionId)\n        AND (:startDate IS NULL OR date >= :startDate)\n        AND (:endDate IS NULL OR date <= :endDate)\n        AND (CASE WHEN :adTypesSize = 0 THEN 1 ELSE ad_type IN (:adTypes) END)\n        AND (CASE WHEN :adSpacesSize = 0 THEN 1 ELSE ad_space IN (:adSpaces) END)\n    ")
    Object sumEcpm(@Nullable String str, @Nullable Long l, @Nullable Long l2,
            @NotNull List<String> list, int i, @NotNull List<String> list2, int i2, @NotNull Continuation<? super Double> sumEcpmContinuation);
}
