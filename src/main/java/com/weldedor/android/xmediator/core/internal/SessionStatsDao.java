/*
 * Reads and updates per-session ad statistics in the segmentation_session_stats table, one row per
 * session_id. insertSession creates a session's row. The record methods then add one impression or
 * close, with its eCPM or time-to-close, to that row, and updateDurations overwrites its
 * durations. The three report queries run the same aggregate over all rows, over a start-time
 * window or over one session, so every report has the same column aliases. Updates find their row
 * by session_id, so a record call made before insertSession for that id matches no row and changes
 * nothing.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity;
import kotlin.Unit;
import java.util.List;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface SessionStatsDao {
    /**
     * Aggregates every stored session. COUNT gives 0 on an empty table, while each SQL SUM over no
     * rows yields NULL, so a reader of the result must allow missing sums. Only raw sums come back
     * and any mean is left to the caller: sumRewardedEcpm 6.0 over rewardedImpressions 3 gives
     * 2.0.
     */
    @Query("""
        SELECT
            COUNT(session_id)       AS sessionCount,
            SUM(active_duration)    AS activeTime,
            SUM(total_duration)     AS totalTime,
            SUM(ban_imps)           AS bannerImpressions,
            SUM(itt_imps)           AS interstitialImpressions,
            SUM(rew_imps)           AS rewardedImpressions,
            SUM(apo_imps)           AS appOpenImpressions,
            SUM(nat_imps)           AS nativeImpressions,
            SUM(sum_ban_ecpm)       AS sumBannerEcpm,
            SUM(sum_itt_ecpm)       AS sumInterstitialEcpm,
            SUM(sum_rew_ecpm)       AS sumRewardedEcpm,
            SUM(sum_apo_ecpm)       AS sumAppOpenEcpm,
            SUM(sum_nat_ecpm)       AS sumNativeEcpm,
            SUM(itt_closes)         AS interstitialCloses,
            SUM(rew_closes)         AS rewardedCloses,
            SUM(apo_closes)         AS appOpenCloses,
            SUM(sum_itt_duration)   AS sumInterstitialDuration,
            SUM(sum_rew_duration)   AS sumRewardedDuration,
            SUM(sum_apo_duration)   AS sumAppOpenDuration
        FROM segmentation_session_stats
        """)
    @Nullable
    Object getStatsTotal(@NotNull Continuation<? super SessionStatsReportEntity> completion);

    /**
     * Same aggregate, limited to sessions whose started_at lies in the half-open window [since,
     * until). With since 1000 and until 2000, a session started at 1000 counts and one started at
     * 2000 does not, so back-to-back windows never count a session twice. If until is not greater
     * than since, no row matches and the sums come back NULL.
     */
    @Query("""
        SELECT
            COUNT(session_id)       AS sessionCount,
            SUM(active_duration)    AS activeTime,
            SUM(total_duration)     AS totalTime,
            SUM(ban_imps)           AS bannerImpressions,
            SUM(itt_imps)           AS interstitialImpressions,
            SUM(rew_imps)           AS rewardedImpressions,
            SUM(apo_imps)           AS appOpenImpressions,
            SUM(nat_imps)           AS nativeImpressions,
            SUM(sum_ban_ecpm)       AS sumBannerEcpm,
            SUM(sum_itt_ecpm)       AS sumInterstitialEcpm,
            SUM(sum_rew_ecpm)       AS sumRewardedEcpm,
            SUM(sum_apo_ecpm)       AS sumAppOpenEcpm,
            SUM(sum_nat_ecpm)       AS sumNativeEcpm,
            SUM(itt_closes)         AS interstitialCloses,
            SUM(rew_closes)         AS rewardedCloses,
            SUM(apo_closes)         AS appOpenCloses,
            SUM(sum_itt_duration)   AS sumInterstitialDuration,
            SUM(sum_rew_duration)   AS sumRewardedDuration,
            SUM(sum_apo_duration)   AS sumAppOpenDuration
        FROM segmentation_session_stats
        WHERE started_at >= :since
            AND started_at < :until
        """)
    @Nullable
    Object getStatsBetween(long since, long until, @NotNull Continuation<? super SessionStatsReportEntity> completion);

    /**
     * Same aggregate for a single session_id. With no GROUP BY, an unknown id still gives one row,
     * with sessionCount 0 and NULL sums.
     */
    @Query("""
        SELECT
            COUNT(session_id)       AS sessionCount,
            SUM(active_duration)    AS activeTime,
            SUM(total_duration)     AS totalTime,
            SUM(ban_imps)           AS bannerImpressions,
            SUM(itt_imps)           AS interstitialImpressions,
            SUM(rew_imps)           AS rewardedImpressions,
            SUM(apo_imps)           AS appOpenImpressions,
            SUM(nat_imps)           AS nativeImpressions,
            SUM(sum_ban_ecpm)       AS sumBannerEcpm,
            SUM(sum_itt_ecpm)       AS sumInterstitialEcpm,
            SUM(sum_rew_ecpm)       AS sumRewardedEcpm,
            SUM(sum_apo_ecpm)       AS sumAppOpenEcpm,
            SUM(sum_nat_ecpm)       AS sumNativeEcpm,
            SUM(itt_closes)         AS interstitialCloses,
            SUM(rew_closes)         AS rewardedCloses,
            SUM(apo_closes)         AS appOpenCloses,
            SUM(sum_itt_duration)   AS sumInterstitialDuration,
            SUM(sum_rew_duration)   AS sumRewardedDuration,
            SUM(sum_apo_duration)   AS sumAppOpenDuration
        FROM segmentation_session_stats
        WHERE session_id = :sessionId
        """)
    @Nullable
    Object getStatsForSession(@NotNull String sessionId, @NotNull Continuation<? super SessionStatsReportEntity> completion);

    /**
     * Each record method raises a counter and adds the measurement to its running sum in one
     * statement, so the pair stays in step for that row. Two rewarded closes with timeToClose 3000
     * and 5000 leave rew_closes at 2 and sum_rew_duration at 8000.
     */
    @Query("""
        UPDATE segmentation_session_stats
        SET rew_closes = rew_closes + 1,
            sum_rew_duration = sum_rew_duration + :timeToClose
        WHERE session_id = :sessionId
        """)
    @Nullable
    Object recordRewardedClose(@NotNull String sessionId, long timeToClose, @NotNull Continuation<? super Unit> completion);

    /**
     * Impressions pair a count with an eCPM sum in the same way. The interstitial, app-open,
     * native and banner variants below differ only in the columns they touch, and banner and
     * native have no close counters.
     */
    @Query("""
        UPDATE segmentation_session_stats
        SET rew_imps = rew_imps + 1,
            sum_rew_ecpm = sum_rew_ecpm + :ecpm
        WHERE session_id = :sessionId
        """)
    @Nullable
    Object recordRewardedImpression(@NotNull String sessionId, double ecpm, @NotNull Continuation<? super Unit> completion);

    @Query("""
        UPDATE segmentation_session_stats
        SET itt_closes = itt_closes + 1,
            sum_itt_duration = sum_itt_duration + :timeToClose
        WHERE session_id = :sessionId
        """)
    @Nullable
    Object recordInterstitialClose(@NotNull String sessionId, long timeToClose, @NotNull Continuation<? super Unit> completion);

    @Query("""
        UPDATE segmentation_session_stats
        SET itt_imps = itt_imps + 1,
            sum_itt_ecpm = sum_itt_ecpm + :ecpm
        WHERE session_id = :sessionId
        """)
    @Nullable
    Object recordInterstitialImpression(@NotNull String sessionId, double ecpm, @NotNull Continuation<? super Unit> completion);

    @Query("""
        UPDATE segmentation_session_stats
        SET apo_closes = apo_closes + 1,
            sum_apo_duration = sum_apo_duration + :timeToClose
        WHERE session_id = :sessionId
        """)
    @Nullable
    Object recordAppOpenClose(@NotNull String sessionId, long timeToClose, @NotNull Continuation<? super Unit> completion);

    @Query("""
        UPDATE segmentation_session_stats
        SET apo_imps = apo_imps + 1,
            sum_apo_ecpm = sum_apo_ecpm + :ecpm
        WHERE session_id = :sessionId
        """)
    @Nullable
    Object recordAppOpenImpression(@NotNull String sessionId, double ecpm, @NotNull Continuation<? super Unit> completion);

    @Query("""
        UPDATE segmentation_session_stats
        SET nat_imps = nat_imps + 1,
            sum_nat_ecpm = sum_nat_ecpm + :ecpm
        WHERE session_id = :sessionId
        """)
    @Nullable
    Object recordNativeImpression(@NotNull String sessionId, double ecpm, @NotNull Continuation<? super Unit> completion);

    @Query("""
        UPDATE segmentation_session_stats
        SET ban_imps = ban_imps + 1,
            sum_ban_ecpm = sum_ban_ecpm + :ecpm
        WHERE session_id = :sessionId
        """)
    @Nullable
    Object recordBannerImpression(@NotNull String sessionId, double ecpm, @NotNull Continuation<? super Unit> completion);

    /**
     * Adds the row that the record and duration updates later target; those updates have no effect
     * until it exists.
     */
    @Insert
    @Nullable
    Object insertSession(@NotNull SessionStatsEntity session, @NotNull Continuation<? super Unit> completion);

    /**
     * Unlike the record methods, this assigns rather than adds, so callers pass the full durations
     * so far, and repeating a call with the same values leaves the row as it was. It returns
     * nothing and takes no completion object.
     */
    @Query("""
        UPDATE segmentation_session_stats
        SET active_duration = :activeDuration,
            total_duration = :totalDuration
        WHERE session_id = :sessionId
        """)
    void updateDurations(@NotNull String sessionId, long activeDuration, long totalDuration);

    /**
     * Lists up to count ids other than current, highest rowId first. With rows A, B, C and D
     * inserted in that order, current D and count 2, the result is C then B; when fewer rows
     * qualify, all of them come back.
     */
    @Query("""
            SELECT
                session_id
                FROM segmentation_session_stats
            WHERE session_id != :current
            ORDER BY rowId DESC
            LIMIT :count
            """)
    @Nullable
    Object getRecentSessionIds(@NotNull String current, int count, @NotNull Continuation<? super List<String>> completion);
}
