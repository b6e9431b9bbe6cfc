/*
 * Room data access for the waterfall_results table. Reads bind their arguments into a one-shot RoomSQLiteQuery
 * query and run it through CoroutinesRoom.execute outside a transaction with a cancellation
 * signal, then map rows by column position. Writes use a reusable prepared statement or the
 * insertion adapter inside an explicit transaction. Every path closes its cursor and releases its
 * query or statement in finally, so failures do not leak them.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import kotlin.Unit;

import androidx.room.CoroutinesRoom;

public final class WaterfallResultDao_Impl implements WaterfallResultDao {

    public final RoomDatabase database;

    /**
     * Used only by insertResult.
     */
    public final WaterfallResultInsertionAdapter insertAdapter;

    /**
     * Prepared delete used by deleteOldWaterfallResults; acquired and released around each call.
     */
    public final WaterfallResultsDeleteQuery deleteStatement;

    /**
     * Despite the field name, this holds the DeleteOldImpressionsQuery used by
     * deleteOldImpressionDetails.
     */
    public final DeleteOldImpressionsQuery updateStatement;

    public WaterfallResultDao_Impl(@NonNull XMediatorDatabase database) {
        this.database = database;
        this.insertAdapter = new WaterfallResultInsertionAdapter(database);
        this.deleteStatement = new WaterfallResultsDeleteQuery(database);
        this.updateStatement = new DeleteOldImpressionsQuery(database);
    }

    @Override
    public final Object getSessionResults(String adUnit, long sessionCounter, int retentionLimit, Continuation<? super List<WaterfallResult>> continuation) {
        // Selects the sessions in [sessionCounter - retentionLimit, sessionCounter), oldest first.
        // Example: counter 10 and limit 3 give sessions 7, 8 and 9; the current session is
        // excluded and a limit of 0 returns nothing.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = ? and session_counter >= (? - ?) and session_counter < ? order by timestamp asc", 4);
        acquire.bindString(1, adUnit);
        acquire.bindLong(2, sessionCounter);
        acquire.bindLong(3, retentionLimit);
        acquire.bindLong(4, sessionCounter);
        // The signal lets coroutine cancellation abort the running query.
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<WaterfallResult>>() {

            @Override
            public List<WaterfallResult> call() throws Exception {
                Cursor query = DBUtil.query(WaterfallResultDao_Impl.this.database, acquire, false, null);
                try {
                    // An empty result gives an empty list, never null.
                    List<WaterfallResult> results = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Positions follow the select list: ecpm, network, session_counter,
                        // timestamp.
                        float ecpm = query.getFloat(0);
                        String network = query.getString(1);
                        long sessionCounter = query.getLong(2);
                        long timestamp = query.getLong(3);
                        WaterfallResult waterfallResult = new WaterfallResult(ecpm, network, sessionCounter, timestamp);
                        results.add(waterfallResult);
                    }
                    return results;
                } finally {
                    query.close();
                    // The query object is used once; releasing it here means this Callable must
                    // not run twice.
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getSessionResultsLimited(String adUnit, long sessionCounter, int limit, Continuation<? super List<WaterfallResult>> continuation) {
        // Only rows of exactly this session, oldest first, capped at limit; in SQLite a negative
        // limit removes the cap.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = ? and session_counter = ? order by timestamp asc limit ?", 3);
        acquire.bindString(1, adUnit);
        acquire.bindLong(2, sessionCounter);
        acquire.bindLong(3, limit);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<WaterfallResult>>() {

            @Override
            public List<WaterfallResult> call() throws Exception {
                Cursor query = DBUtil.query(WaterfallResultDao_Impl.this.database, acquire, false, null);
                try {
                    List<WaterfallResult> results = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        float ecpm = query.getFloat(0);
                        String network = query.getString(1);
                        long sessionCounter = query.getLong(2);
                        long timestamp = query.getLong(3);
                        WaterfallResult waterfallResult = new WaterfallResult(ecpm, network, sessionCounter, timestamp);
                        results.add(waterfallResult);
                    }
                    return results;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteOldImpressionDetails(final int limit, final long cutoffTimestamp, Continuation<? super Unit> continuation) {
        // The true flag runs the write through Room's transaction path; unlike the reads, no
        // cancellation signal is passed.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = WaterfallResultDao_Impl.this.updateStatement.acquire();
                // Cutoff goes to placeholder 1 and limit to 2, the reverse of the method's
                // parameter order.
                acquire.bindLong(1, cutoffTimestamp);
                acquire.bindLong(2, limit);
                try {
                    // If executing throws before setTransactionSuccessful, endTransaction in
                    // finally rolls the delete back.
                    WaterfallResultDao_Impl.this.database.beginTransaction();
                    try {
                        acquire.execute();
                        WaterfallResultDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        WaterfallResultDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    // Returned to the shared statement even on failure, so the next call can
                    // acquire it.
                    WaterfallResultDao_Impl.this.updateStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteOldWaterfallResults(final int limit, final long cutoffTimestamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = WaterfallResultDao_Impl.this.deleteStatement.acquire();
                // Same binding order as deleteOldImpressionDetails: cutoff first, then limit.
                acquire.bindLong(1, cutoffTimestamp);
                acquire.bindLong(2, limit);
                try {
                    WaterfallResultDao_Impl.this.database.beginTransaction();
                    try {
                        acquire.execute();
                        WaterfallResultDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        WaterfallResultDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    WaterfallResultDao_Impl.this.deleteStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public final Object getRecentEcpms(String adUnit, long timestamp, Continuation<? super List<Float>> continuation) {
        // The timestamp bound is inclusive, and values come back oldest first.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select ecpm from waterfall_results where ad_unit = ? and timestamp >= ? order by timestamp asc", 2);
        acquire.bindString(1, adUnit);
        acquire.bindLong(2, timestamp);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<Float>>() {

            @Override
            public List<Float> call() throws Exception {
                Cursor query = DBUtil.query(WaterfallResultDao_Impl.this.database, acquire, false, null);
                try {
                    List<Float> results = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        Float valueOf = Float.valueOf(query.getFloat(0));
                        results.add(valueOf);
                    }
                    return results;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getLatestSessionCounter(Continuation<? super Long> continuation) {
        // Looks across all ad units and returns the session of the newest row by timestamp; null
        // when the table is empty or the value is NULL.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select session_counter from waterfall_results order by timestamp desc limit 1", 0);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                Cursor query = DBUtil.query(WaterfallResultDao_Impl.this.database, acquire, false, null);
                try {
                    Long valueOf = query.moveToFirst() && !query.isNull(0) ? Long.valueOf(query.getLong(0)) : null;
                    return valueOf;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getLatestTimestamp(String adUnit, Continuation<? super Long> continuation) {
        // Newest timestamp for one ad unit, or null when it has no rows.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select timestamp from waterfall_results where ad_unit = ? order by timestamp desc limit 1", 1);
        acquire.bindString(1, adUnit);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                Cursor query = DBUtil.query(WaterfallResultDao_Impl.this.database, acquire, false, null);
                try {
                    Long valueOf = query.moveToFirst() && !query.isNull(0) ? Long.valueOf(query.getLong(0)) : null;
                    return valueOf;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertResult(final WaterfallResultEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                // A single insert is wrapped in a transaction, so a failure leaves nothing
                // written.
                WaterfallResultDao_Impl.this.database.beginTransaction();
                try {
                    WaterfallResultDao_Impl.this.insertAdapter.insert(entity);
                    WaterfallResultDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    WaterfallResultDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getRecentResults(String adUnit, int limit, Continuation<? super List<WaterfallResult>> continuation) {
        // Newest first, unlike the session queries, which return oldest first.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = ? order by timestamp desc limit ?", 2);
        acquire.bindString(1, adUnit);
        acquire.bindLong(2, limit);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<WaterfallResult>>() {

            @Override
            public List<WaterfallResult> call() throws Exception {
                Cursor query = DBUtil.query(WaterfallResultDao_Impl.this.database, acquire, false, null);
                try {
                    List<WaterfallResult> results = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        float ecpm = query.getFloat(0);
                        String network = query.getString(1);
                        long sessionCounter = query.getLong(2);
                        long timestamp = query.getLong(3);
                        WaterfallResult waterfallResult = new WaterfallResult(ecpm, network, sessionCounter, timestamp);
                        results.add(waterfallResult);
                    }
                    return results;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object countSessionResults(long sessionCounter, String adUnit, Continuation<? super Long> continuation) {
        // Note the order: session counter binds to placeholder 1 and ad unit to 2, matching the
        // SQL rather than the usual adUnit-first order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select count(*) from waterfall_results where session_counter = ? and ad_unit = ?", 2);
        acquire.bindLong(1, sessionCounter);
        acquire.bindString(2, adUnit);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                Cursor query = DBUtil.query(WaterfallResultDao_Impl.this.database, acquire, false, null);
                try {
                    // count(*) always yields one row, so the 0 fallback only covers an unexpected
                    // empty cursor.
                    Long valueOf = query.moveToFirst() ? Long.valueOf(query.getLong(0)) : 0L;
                    return valueOf;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }
}
