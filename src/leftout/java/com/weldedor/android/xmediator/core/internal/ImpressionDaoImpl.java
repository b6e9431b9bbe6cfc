/*
 * Runs aggregate queries and writes against the impressions table of a SessionStatsDatabase
 * through Room's coroutine bridge. The five filtered reads build the same WHERE clause at call
 * time and bind their arguments by position. Each read passes its query to a method-specific
 * Callable, which CoroutinesRoom.execute runs with inTransaction false and a cancellation signal.
 * Writes and the insert go through their own Callables with inTransaction true. Every method
 * returns what CoroutinesRoom.execute returns from Java, either the result or the coroutine
 * suspension marker, and resumes through the given continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;
import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsDatabase;

import java.util.List;

public final class ImpressionDaoImpl implements ImpressionDao {
    /**
     * Kept as the generic RoomDatabase type so it can be handed directly to
     * CoroutinesRoom.execute.
     */
    public final RoomDatabase database;
    /**
     * Each adapter is created once in the constructor on the same SessionStatsDatabase and lives
     * as long as this DAO.
     */
    public final ImpressionInsertAdapter insertionAdapter;
    public final ImpressionDeleteAdapter deleteAdapter;
    public final ImpressionUpdateAdapter updateAdapter;
    public final ImpressionQueryAdapter queryAdapter;

    /**
     * The DAO and all four adapters share the given database, so reads and writes from this class
     * reach the same database.
     */
    public ImpressionDaoImpl(@NonNull SessionStatsDatabase sessionStatsDatabase) {
        this.database = sessionStatsDatabase;
        this.insertionAdapter = new ImpressionInsertAdapter(sessionStatsDatabase);
        this.deleteAdapter = new ImpressionDeleteAdapter(sessionStatsDatabase);
        this.updateAdapter = new ImpressionUpdateAdapter(sessionStatsDatabase);
        this.queryAdapter = new ImpressionQueryAdapter(sessionStatsDatabase);
    }

    /**
     * Counts impressions matching every supplied filter. A null sessionId, fromDate or toDate
     * switches that filter off. A filterByAdType or filterByAdSpace of zero switches off the
     * matching list filter; any other value requires ad_type or ad_space to be in the list.
     */
    @Override
    public final Object countImpressions(String sessionId, Long fromDate, Long toDate, List<String> adTypes, int filterByAdType, List<String> adSpaces, int filterByAdSpace, CountImpressionsContinuation continuation) {
        // The SQL is built on each call because the number of IN placeholders depends on the list
        // sizes.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("\n");
        builder.append("        SELECT COUNT(*) FROM impressions");
        builder.append("\n");
        builder.append("        WHERE (");
        // First bind position for ad type values: positions 1 to 7 hold the three nullable pairs
        // and filterByAdType, and SQLite parameters start at 1.
        int index = 8;
        // Each nullable filter uses two placeholders, one for the IS NULL test and one for the
        // comparison, so the same value is bound twice below.
        builder.append("?");
        builder.append(" IS NULL OR session_id = ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        // The date bounds are inclusive on both ends, so fromDate equal to toDate keeps only rows
        // with exactly that date.
        builder.append("        AND (");
        builder.append("?");
        builder.append(" IS NULL OR date >= ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (");
        builder.append("?");
        builder.append(" IS NULL OR date <= ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        // With the flag bound to 0 the CASE yields 1 and every row passes; otherwise the IN list
        // decides.
        builder.append("        AND (CASE WHEN ");
        builder.append("?");
        builder.append(" = 0 THEN 1 ELSE ad_type IN (");
        int adTypeCount = adTypes.size();
        // Appends adTypeCount comma-separated '?' markers, which must line up one to one with the
        // loop that binds adTypes.
        StringUtil.appendPlaceholders(builder, adTypeCount);
        builder.append(")");
        builder.append(" END)");
        builder.append("\n");
        builder.append("        AND (CASE WHEN ");
        builder.append("?");
        builder.append(" = 0 THEN 1 ELSE ad_space IN (");
        int adSpaceCount = adSpaces.size();
        StringUtil.appendPlaceholders(builder, adSpaceCount);
        builder.append(")");
        builder.append(" END)");
        builder.append("\n");
        builder.append("    ");
        // The argument count is 8 fixed slots plus one per list entry. Example: two ad types and
        // one ad space give 11 slots, with the ad types at 8 and 9, filterByAdSpace at 10 and the
        // ad space at 11.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), adSpaceCount + 8 + adTypeCount);
        // Positions 1 and 2 both receive sessionId or both receive null, keeping the IS NULL test
        // and the equality consistent.
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        if (sessionId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, sessionId);
        }
        if (fromDate == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, fromDate.longValue());
        }
        if (fromDate == null) {
            query.bindNull(4);
        } else {
            query.bindLong(4, fromDate.longValue());
        }
        if (toDate == null) {
            query.bindNull(5);
        } else {
            query.bindLong(5, toDate.longValue());
        }
        if (toDate == null) {
            query.bindNull(6);
        } else {
            query.bindLong(6, toDate.longValue());
        }
        // The flag is bound as a long, so any nonzero int turns on the ad type filter.
        query.bindLong(7, filterByAdType);
        // Ad type values are bound in list order from position 8. This loop must bind as many
        // values as the size read when the SQL was built.
        for (String adType : adTypes) {
            query.bindString(index, adType);
            index++;
        }
        // filterByAdSpace sits right after the last ad type, at adTypeCount + 8, and the ad spaces
        // follow from adTypeCount + 9.
        query.bindLong(adTypeCount + 8, filterByAdSpace);
        int spaceIndex = adTypeCount + 9;
        // Positions run on without gaps, so with no ad types and three ad spaces the flag lands at
        // 8 and the spaces fill 9, 10 and 11.
        for (String adSpace : adSpaces) {
            query.bindString(spaceIndex, adSpace);
            spaceIndex++;
        }
        // The signal lets CoroutinesRoom cancel the running read when the calling coroutine is
        // cancelled.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // false runs the read without wrapping it in a transaction; CountImpressionsCallable
        // receives this DAO and the bound query.
        return CoroutinesRoom.execute(this.database, false, signal, new CountImpressionsCallable(this, query), continuation);
    }

    /**
     * Passes true so CoroutinesRoom wraps SessionWriteCallable, given timestamp and id, in a
     * transaction; no cancellation signal is supplied for writes.
     */
    @Override
    public final Object writeSession(String id, long timestamp, SessionWriteContinuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new SessionWriteCallable(this, timestamp, id), continuation);
    }

    /**
     * Same transactional path, carrying only the timestamp.
     */
    @Override
    public final Object writeTimestamp(long timestamp, TimestampWriteContinuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new TimestampWriteCallable(this, timestamp), continuation);
    }

    /**
     * Transactional write of an int limit under a string key through LimitWriteCallable.
     */
    @Override
    public final Object writeLimit(String key, int limit, LimitWriteContinuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new LimitWriteCallable(this, key, limit), continuation);
    }

    /**
     * Hands the entity to InsertImpressionCallable on the transactional path.
     */
    @Override
    public final Object insert(ImpressionEntity impressionEntity, InsertImpressionContinuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertImpressionCallable(this, impressionEntity), continuation);
    }

    /**
     * Same filters and parameter layout as countImpressions, but sums the duration column.
     * COALESCE turns the NULL that SUM gives when no rows match into 0, so an empty match yields 0
     * rather than null.
     */
    @Override
    public final Object sumDuration(String sessionId, Long fromDate, Long toDate, List<String> adTypes, int filterByAdType, List<String> adSpaces, int filterByAdSpace, SumDurationContinuation continuation) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("\n");
        builder.append("        SELECT COALESCE(SUM(duration), 0) FROM impressions");
        builder.append("\n");
        builder.append("        WHERE (");
        int index = 8;
        builder.append("?");
        builder.append(" IS NULL OR session_id = ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (");
        builder.append("?");
        builder.append(" IS NULL OR date >= ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (");
        builder.append("?");
        builder.append(" IS NULL OR date <= ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (CASE WHEN ");
        builder.append("?");
        builder.append(" = 0 THEN 1 ELSE ad_type IN (");
        int adTypeCount = adTypes.size();
        StringUtil.appendPlaceholders(builder, adTypeCount);
        builder.append(")");
        builder.append(" END)");
        builder.append("\n");
        builder.append("        AND (CASE WHEN ");
        builder.append("?");
        builder.append(" = 0 THEN 1 ELSE ad_space IN (");
        int adSpaceCount = adSpaces.size();
        StringUtil.appendPlaceholders(builder, adSpaceCount);
        builder.append(")");
        builder.append(" END)");
        builder.append("\n");
        builder.append("    ");
        // Same slot arithmetic as countImpressions; the placeholder order in the SQL above fixes
        // these bind positions.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), adSpaceCount + 8 + adTypeCount);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        if (sessionId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, sessionId);
        }
        if (fromDate == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, fromDate.longValue());
        }
        if (fromDate == null) {
            query.bindNull(4);
        } else {
            query.bindLong(4, fromDate.longValue());
        }
        if (toDate == null) {
            query.bindNull(5);
        } else {
            query.bindLong(5, toDate.longValue());
        }
        if (toDate == null) {
            query.bindNull(6);
        } else {
            query.bindLong(6, toDate.longValue());
        }
        query.bindLong(7, filterByAdType);
        for (String adType : adTypes) {
            query.bindString(index, adType);
            index++;
        }
        query.bindLong(adTypeCount + 8, filterByAdSpace);
        int spaceIndex = adTypeCount + 9;
        for (String adSpace : adSpaces) {
            query.bindString(spaceIndex, adSpace);
            spaceIndex++;
        }
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // SumDurationCallable runs the query outside a transaction.
        return CoroutinesRoom.execute(this.database, false, signal, new SumDurationCallable(this, query), continuation);
    }

    /**
     * Sums the ecpm column under the same filters; the 0.0 fallback makes the empty case a
     * real-valued zero.
     */
    @Override
    public final Object sumEcpm(String sessionId, Long fromDate, Long toDate, List<String> adTypes, int filterByAdType, List<String> adSpaces, int filterByAdSpace, SumEcpmContinuation continuation) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("\n");
        builder.append("        SELECT COALESCE(SUM(ecpm), 0.0) FROM impressions");
        builder.append("\n");
        builder.append("        WHERE (");
        int index = 8;
        builder.append("?");
        builder.append(" IS NULL OR session_id = ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (");
        builder.append("?");
        builder.append(" IS NULL OR date >= ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (");
        builder.append("?");
        builder.append(" IS NULL OR date <= ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (CASE WHEN ");
        builder.append("?");
        builder.append(" = 0 THEN 1 ELSE ad_type IN (");
        int adTypeCount = adTypes.size();
        StringUtil.appendPlaceholders(builder, adTypeCount);
        builder.append(")");
        builder.append(" END)");
        builder.append("\n");
        builder.append("        AND (CASE WHEN ");
        builder.append("?");
        builder.append(" = 0 THEN 1 ELSE ad_space IN (");
        int adSpaceCount = adSpaces.size();
        StringUtil.appendPlaceholders(builder, adSpaceCount);
        builder.append(")");
        builder.append(" END)");
        builder.append("\n");
        builder.append("    ");
        // The bound values and positions match the other filtered reads exactly; only the selected
        // expression differs.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), adSpaceCount + 8 + adTypeCount);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        if (sessionId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, sessionId);
        }
        if (fromDate == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, fromDate.longValue());
        }
        if (fromDate == null) {
            query.bindNull(4);
        } else {
            query.bindLong(4, fromDate.longValue());
        }
        if (toDate == null) {
            query.bindNull(5);
        } else {
            query.bindLong(5, toDate.longValue());
        }
        if (toDate == null) {
            query.bindNull(6);
        } else {
            query.bindLong(6, toDate.longValue());
        }
        query.bindLong(7, filterByAdType);
        for (String adType : adTypes) {
            query.bindString(index, adType);
            index++;
        }
        query.bindLong(adTypeCount + 8, filterByAdSpace);
        int spaceIndex = adTypeCount + 9;
        for (String adSpace : adSpaces) {
            query.bindString(spaceIndex, adSpace);
            spaceIndex++;
        }
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new SumEcpmCallable(this, query), continuation);
    }

    /**
     * Averages duration over the matching rows. AVG returns NULL when nothing matches and COALESCE
     * maps that to 0.0, so a result of 0.0 can mean either no rows or rows averaging zero.
     */
    @Override
    public final Object averageDuration(String sessionId, Long fromDate, Long toDate, List<String> adTypes, int filterByAdType, List<String> adSpaces, int filterByAdSpace, AverageDurationContinuation continuation) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("\n");
        builder.append("        SELECT COALESCE(AVG(duration), 0.0) FROM impressions");
        builder.append("\n");
        builder.append("        WHERE (");
        int index = 8;
        builder.append("?");
        builder.append(" IS NULL OR session_id = ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (");
        builder.append("?");
        builder.append(" IS NULL OR date >= ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (");
        builder.append("?");
        builder.append(" IS NULL OR date <= ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (CASE WHEN ");
        builder.append("?");
        builder.append(" = 0 THEN 1 ELSE ad_type IN (");
        int adTypeCount = adTypes.size();
        StringUtil.appendPlaceholders(builder, adTypeCount);
        builder.append(")");
        builder.append(" END)");
        builder.append("\n");
        builder.append("        AND (CASE WHEN ");
        builder.append("?");
        builder.append(" = 0 THEN 1 ELSE ad_space IN (");
        int adSpaceCount = adSpaces.size();
        StringUtil.appendPlaceholders(builder, adSpaceCount);
        builder.append(")");
        builder.append(" END)");
        builder.append("\n");
        builder.append("    ");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), adSpaceCount + 8 + adTypeCount);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        if (sessionId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, sessionId);
        }
        if (fromDate == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, fromDate.longValue());
        }
        if (fromDate == null) {
            query.bindNull(4);
        } else {
            query.bindLong(4, fromDate.longValue());
        }
        if (toDate == null) {
            query.bindNull(5);
        } else {
            query.bindLong(5, toDate.longValue());
        }
        if (toDate == null) {
            query.bindNull(6);
        } else {
            query.bindLong(6, toDate.longValue());
        }
        query.bindLong(7, filterByAdType);
        for (String adType : adTypes) {
            query.bindString(index, adType);
            index++;
        }
        query.bindLong(adTypeCount + 8, filterByAdSpace);
        int spaceIndex = adTypeCount + 9;
        for (String adSpace : adSpaces) {
            query.bindString(spaceIndex, adSpace);
            spaceIndex++;
        }
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new AverageDurationCallable(this, query), continuation);
    }

    /**
     * Averages ecpm under the same filters, and no matching rows again gives 0.0. Example:
     * matching rows with ecpm 2.0 and 4.0 give 3.0.
     */
    @Override
    public final Object averageEcpm(String sessionId, Long fromDate, Long toDate, List<String> adTypes, int filterByAdType, List<String> adSpaces, int filterByAdSpace, AverageEcpmContinuation continuation) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("\n");
        builder.append("        SELECT COALESCE(AVG(ecpm), 0.0) FROM impressions");
        builder.append("\n");
        builder.append("        WHERE (");
        int index = 8;
        builder.append("?");
        builder.append(" IS NULL OR session_id = ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (");
        builder.append("?");
        builder.append(" IS NULL OR date >= ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (");
        builder.append("?");
        builder.append(" IS NULL OR date <= ");
        builder.append("?");
        builder.append(")");
        builder.append("\n");
        builder.append("        AND (CASE WHEN ");
        builder.append("?");
        builder.append(" = 0 THEN 1 ELSE ad_type IN (");
        int adTypeCount = adTypes.size();
        StringUtil.appendPlaceholders(builder, adTypeCount);
        builder.append(")");
        builder.append(" END)");
        builder.append("\n");
        builder.append("        AND (CASE WHEN ");
        builder.append("?");
        builder.append(" = 0 THEN 1 ELSE ad_space IN (");
        int adSpaceCount = adSpaces.size();
        StringUtil.appendPlaceholders(builder, adSpaceCount);
        builder.append(")");
        builder.append(" END)");
        builder.append("\n");
        builder.append("    ");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), adSpaceCount + 8 + adTypeCount);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        if (sessionId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, sessionId);
        }
        if (fromDate == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, fromDate.longValue());
        }
        if (fromDate == null) {
            query.bindNull(4);
        } else {
            query.bindLong(4, fromDate.longValue());
        }
        if (toDate == null) {
            query.bindNull(5);
        } else {
            query.bindLong(5, toDate.longValue());
        }
        if (toDate == null) {
            query.bindNull(6);
        } else {
            query.bindLong(6, toDate.longValue());
        }
        query.bindLong(7, filterByAdType);
        for (String adType : adTypes) {
            query.bindString(index, adType);
            index++;
        }
        query.bindLong(adTypeCount + 8, filterByAdSpace);
        int spaceIndex = adTypeCount + 9;
        for (String adSpace : adSpaces) {
            query.bindString(spaceIndex, adSpace);
            spaceIndex++;
        }
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new AverageEcpmCallable(this, query), continuation);
    }

    /**
     * Unfiltered count for a single ad type, using one fixed placeholder, so no slot arithmetic is
     * needed; the result comes through CountQuery.
     */
    @Override
    public final Object countByAdType(String adType, CountByAdTypeContinuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM impressions WHERE ad_type = ?", 1);
        query.bindString(1, adType);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // Like the filtered reads, it runs without a transaction and with a cancellation signal.
        return CoroutinesRoom.execute(this.database, false, signal, new CountQuery(this, query), continuation);
    }
}
