/*
 * Implements SessionStatsDao on the session stats database, building every statement object once
 * in the constructor and reusing it. updateDurations runs its update synchronously inside a
 * transaction on the calling thread. Each record and insert method wraps a Callable and passes it
 * to CoroutinesRoom.execute with the flag true. Each read binds its arguments into an RoomSQLiteQuery statement and
 * passes it, with a new cancellation signal, to CoroutinesRoom.execute with the flag false. All three
 * aggregate reads select the same column aliases summed over segmentation_session_stats and differ
 * only in their WHERE clause.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity;
import kotlin.Unit;
import java.util.List;
import kotlin.coroutines.Continuation;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsDatabase;

import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class SessionStatsDaoImpl implements SessionStatsDao {
   public final RoomDatabase database;
   public final SegmentationSessionStatsInsertAdapter insertAdapter;
   public final UpdateSessionDurationsQuery updateSessionDurationsQuery;
   public final BanImpressionUpdateQuery banImpressionUpdateQuery;
   public final IttImpressionStatsQuery ittImpressionStatsQuery;
   public final RewardedImpressionStatsQuery rewardedImpressionStatsQuery;
   public final UpdateApoImpsQuery updateApoImpsQuery;
   public final UpdateIttClosesQuery updateIttClosesQuery;
   public final SegmentationRewardedCloseUpdateQuery segmentationRewardedCloseUpdateQuery;
   public final UpdateSessionApoClosesStatement updateSessionApoClosesStatement;
   public final NativeImpressionUpdateQuery nativeImpressionUpdateQuery;

   /**
    * Every statement holder is created here, once per DAO, and reused by all later calls; each is
    * built on the same database that is kept in the database field.
    */
   public SessionStatsDaoImpl(@NonNull SessionStatsDatabase sessionStatsDatabase) {
      this.database = sessionStatsDatabase;
      this.insertAdapter = new SegmentationSessionStatsInsertAdapter(sessionStatsDatabase);
      this.updateSessionDurationsQuery = new UpdateSessionDurationsQuery(sessionStatsDatabase);
      this.banImpressionUpdateQuery = new BanImpressionUpdateQuery(sessionStatsDatabase);
      this.ittImpressionStatsQuery = new IttImpressionStatsQuery(sessionStatsDatabase);
      this.rewardedImpressionStatsQuery = new RewardedImpressionStatsQuery(sessionStatsDatabase);
      this.updateApoImpsQuery = new UpdateApoImpsQuery(sessionStatsDatabase);
      this.updateIttClosesQuery = new UpdateIttClosesQuery(sessionStatsDatabase);
      this.segmentationRewardedCloseUpdateQuery = new SegmentationRewardedCloseUpdateQuery(sessionStatsDatabase);
      this.updateSessionApoClosesStatement = new UpdateSessionApoClosesStatement(sessionStatsDatabase);
      this.nativeImpressionUpdateQuery = new NativeImpressionUpdateQuery(sessionStatsDatabase);
   }

   /**
    * Runs synchronously on the caller's thread, unlike the record methods, which go through
    * CoroutinesRoom.execute and return its result.
    */
   @Override
   public final void updateDurations(String sessionId, long activeDuration, long totalDuration) {
      // Room's guard: calling this blocking update while a suspending transaction is open on the
      // thread throws, so the blocking write never runs inside such a transaction.
      this.database.assertNotSuspendingTransaction();
      // Bind positions are 1-based and must follow the placeholder order of that query: 1 is the
      // active duration, 2 the total duration, 3 the session id.
      SupportSQLiteStatement stmt = this.updateSessionDurationsQuery.acquire();
      stmt.bindLong(1, activeDuration);
      stmt.bindLong(2, totalDuration);
      stmt.bindString(3, sessionId);

      // The outer finally returns the acquired statement to its holder even if beginning the
      // transaction or executing the statement throws.
      try {
         this.database.beginTransaction();

         try {
            stmt.execute();
            // Success is marked only after the statement has run, so a throw from it leaves
            // endTransaction to roll the update back.
            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      } finally {
         this.updateSessionDurationsQuery.release(stmt);
      }
   }

   /**
    * Each record method only picks the Callable class for its ad type and event and forwards
    * sessionId and one value. It also passes this DAO, so the Callable can reach the statement
    * holders through their public fields, and the run goes through CoroutinesRoom.execute with the flag
    * true.
    */
   @Override
   public final Object recordAppOpenImpression(String sessionId, double ecpm, Continuation<? super Unit> continuation) {
      // The Callable receives ecpm and then sessionId, the reverse of this method's parameter
      // order.
      return CoroutinesRoom.execute(this.database, true, new ElapsedTimeUpdateCallable(this, ecpm, sessionId), continuation);
   }

   /**
    * Close events forward a long (closeTs here, duration or openDuration in the other close
    * methods), whereas impression events forward a double eCPM.
    */
   @Override
   public final Object recordInterstitialClose(String sessionId, long closeTs, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new DeleteByIdAndTimeCallable(this, closeTs, sessionId), continuation);
   }

   @Override
   public final Object recordInterstitialImpression(String sessionId, double ecpm, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new ImpressionUpdateCallable(this, ecpm, sessionId), continuation);
   }

   @Override
   public final Object recordBannerImpression(String sessionId, double ecpm, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new UpdateEcpmCallable(this, ecpm, sessionId), continuation);
   }

   @Override
   public final Object recordAppOpenClose(String sessionId, long duration, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new LongUpdateCallable(this, duration, sessionId), continuation);
   }

   @Override
   public final Object recordNativeImpression(String sessionId, double ecpm, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new DoubleUpdateCallable(this, ecpm, sessionId), continuation);
   }

   /**
    * The whole entity goes to TransactionalInsertCallable; this is the only write that takes no
    * sessionId string.
    */
   @Override
   public final Object insertSession(SessionStatsEntity session, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new TransactionalInsertCallable(this, session), continuation);
   }

   @Override
   public final Object recordRewardedImpression(String sessionId, double ecpm, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new StatsUpdateCallable(this, ecpm, sessionId), continuation);
   }

   @Override
   public final Object recordRewardedClose(String sessionId, long openDuration, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new DeleteEntryCallable(this, openDuration, sessionId), continuation);
   }

   /**
    * Half-open range on started_at: with startTime 0 and endTime 100, a session started at 100 is
    * left out and counted instead in the next range that starts at 100.
    */
   @Override
   public final Object getStatsBetween(long startTime, long endTime, Continuation<? super SessionStatsReportEntity> continuation) {
      // With no matching row the query still yields one row, where COUNT gives 0 and every SUM
      // gives NULL; the same holds for the other two aggregate reads.
      String sql = "\n        SELECT\n            COUNT(session_id)       AS sessionCount,\n            SUM(active_duration)    AS activeTime,\n            SUM(total_duration)     AS totalTime,\n            SUM(ban_imps)           AS bannerImpressions,\n            SUM(itt_imps)           AS interstitialImpressions,\n            SUM(rew_imps)           AS rewardedImpressions,\n            SUM(apo_imps)           AS appOpenImpressions,\n            SUM(nat_imps)           AS nativeImpressions,\n            SUM(sum_ban_ecpm)       AS sumBannerEcpm,\n            SUM(sum_itt_ecpm)       AS sumInterstitialEcpm,\n            SUM(sum_rew_ecpm)       AS sumRewardedEcpm,\n            SUM(sum_apo_ecpm)       AS sumAppOpenEcpm,\n            SUM(sum_nat_ecpm)       AS sumNativeEcpm,\n            SUM(itt_closes)         AS interstitialCloses,\n            SUM(rew_closes)         AS rewardedCloses,\n            SUM(apo_closes)         AS appOpenCloses,\n            SUM(sum_itt_duration)   AS sumInterstitialDuration,\n            SUM(sum_rew_duration)   AS sumRewardedDuration,\n            SUM(sum_apo_duration)   AS sumAppOpenDuration\n        FROM segmentation_session_stats\n        WHERE started_at >= ?\n            AND started_at < ?\n        ";
      // The number given with the SQL equals its placeholder count in every read method here: 2,
      // 1, 0 and 2.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 2;
      _statement.bindLong(_argIndex, endTime);
      // Each read builds its own CancellationSignal and passes the flag false to
      // CoroutinesRoom.execute, unlike the true that the writes pass to CoroutinesRoom.execute.
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new SessionStatsReportLoader(this, _statement), continuation);
   }

   /**
    * Matches rows by session_id; when no row has that id, sessionCount is 0 and the sums are NULL
    * rather than the result being absent.
    */
   @Override
   public final Object getStatsForSession(String sessionId, Continuation<? super SessionStatsReportEntity> continuation) {
      String _sql = "\n        SELECT\n            COUNT(session_id)       AS sessionCount,\n            SUM(active_duration)    AS activeTime,\n            SUM(total_duration)     AS totalTime,\n            SUM(ban_imps)           AS bannerImpressions,\n            SUM(itt_imps)           AS interstitialImpressions,\n            SUM(rew_imps)           AS rewardedImpressions,\n            SUM(apo_imps)           AS appOpenImpressions,\n            SUM(nat_imps)           AS nativeImpressions,\n            SUM(sum_ban_ecpm)       AS sumBannerEcpm,\n            SUM(sum_itt_ecpm)       AS sumInterstitialEcpm,\n            SUM(sum_rew_ecpm)       AS sumRewardedEcpm,\n            SUM(sum_apo_ecpm)       AS sumAppOpenEcpm,\n            SUM(sum_nat_ecpm)       AS sumNativeEcpm,\n            SUM(itt_closes)         AS interstitialCloses,\n            SUM(rew_closes)         AS rewardedCloses,\n            SUM(apo_closes)         AS appOpenCloses,\n            SUM(sum_itt_duration)   AS sumInterstitialDuration,\n            SUM(sum_rew_duration)   AS sumRewardedDuration,\n            SUM(sum_apo_duration)   AS sumAppOpenDuration\n        FROM segmentation_session_stats\n        WHERE session_id = ?\n        ";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, sessionId);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new SessionStatsReportCallable(this, _statement), continuation);
   }

   /**
    * No WHERE clause and no arguments, so the sums cover every session currently stored in
    * segmentation_session_stats.
    */
   @Override
   public final Object getStatsTotal(Continuation<? super SessionStatsReportEntity> continuation) {
      String _sql = "\n        SELECT\n            COUNT(session_id)       AS sessionCount,\n            SUM(active_duration)    AS activeTime,\n            SUM(total_duration)     AS totalTime,\n            SUM(ban_imps)           AS bannerImpressions,\n            SUM(itt_imps)           AS interstitialImpressions,\n            SUM(rew_imps)           AS rewardedImpressions,\n            SUM(apo_imps)           AS appOpenImpressions,\n            SUM(nat_imps)           AS nativeImpressions,\n            SUM(sum_ban_ecpm)       AS sumBannerEcpm,\n            SUM(sum_itt_ecpm)       AS sumInterstitialEcpm,\n            SUM(sum_rew_ecpm)       AS sumRewardedEcpm,\n            SUM(sum_apo_ecpm)       AS sumAppOpenEcpm,\n            SUM(sum_nat_ecpm)       AS sumNativeEcpm,\n            SUM(itt_closes)         AS interstitialCloses,\n            SUM(rew_closes)         AS rewardedCloses,\n            SUM(apo_closes)         AS appOpenCloses,\n            SUM(sum_itt_duration)   AS sumInterstitialDuration,\n            SUM(sum_rew_duration)   AS sumRewardedDuration,\n            SUM(sum_apo_duration)   AS sumAppOpenDuration\n        FROM segmentation_session_stats\n        ";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new SessionStatsReportCallable2(this, _statement), continuation);
   }

   /**
    * Returns session ids other than currentSessionId, highest rowId first, at most limit of them.
    * Example: rows with rowId 1 s1, 2 s2 and 3 s3, with currentSessionId s3 and limit 2, give [s2,
    * s1]; a negative limit makes SQLite return every other row.
    */
   @Override
   public final Object getRecentSessionIds(String currentSessionId, int limit, Continuation<? super List<String>> continuation) {
      final String _sql = "\n            SELECT\n                session_id\n                FROM segmentation_session_stats\n            WHERE session_id != ?\n            ORDER BY rowId DESC\n            LIMIT ?\n            ";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindString(_argIndex, currentSessionId);
      _argIndex = 2;
      _statement.bindLong(_argIndex, limit);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new StringListCallable(this, _statement), continuation);
   }
}
