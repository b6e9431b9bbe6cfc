/*
 * Implements ImpressionDao over the impressions table by passing Room's CoroutinesRoom.execute one
 * Callable per operation, so each method is a suspending call whose Object result is either the
 * value or a suspension marker. The writes are insert, updateDuration, deleteBefore and
 * deleteOldestByAdType. They run with inTransaction set to true and delegate to small callables
 * that receive this DAO. The reads build their SQL on every call, because the IN lists grow with
 * the sizes of adTypes and adSpaces. They bind every argument by position and run outside a
 * transaction with a cancellation signal.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;
import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsDatabase;

import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.room.RoomDatabase;

public final class RoomImpressionDao implements ImpressionDao {
  /**
   * Every execute call and every statement helper is given this one database, so all reads and
   * writes of this DAO target the same database instance.
   */
  public final RoomDatabase __db;

  public final ImpressionInsertAdapter __insertAdapterOfImpressionEntity;

  public final UpdateImpressionDurationQuery __updateAdapterOfImpressionEntity;

  public final DeleteOldImpressionsQuery2 __deleteAdapterOfImpressionEntity;

  public final ImpressionDeleteOldestQuery __deleteAdapterOfImpressionEntity_1;

  /**
   * Creates the four statement helpers once against the given database, so each DAO instance holds
   * exactly one of each, tied to that database.
   */
  public RoomImpressionDao(@NonNull final SessionStatsDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfImpressionEntity = new ImpressionInsertAdapter(__db);
    this.__updateAdapterOfImpressionEntity = new UpdateImpressionDurationQuery(__db);
    this.__deleteAdapterOfImpressionEntity = new DeleteOldImpressionsQuery2(__db);
    this.__deleteAdapterOfImpressionEntity_1 = new ImpressionDeleteOldestQuery(__db);
  }

  @Override
  public final Object insert(final ImpressionEntity entity,
      final Continuation<? super Unit> continuation) {
    // inTransaction is true, so the insert either commits fully or is rolled back if the callable
    // throws. The entity is handed to InsertImpressionCallable unchanged.
    return CoroutinesRoom.execute(__db, true, new InsertImpressionCallable(this, entity), continuation);
  }

  @Override
  public final Object updateDuration(final String adId, final long durationMs,
      final Continuation<? super Unit> continuation) {
    // The callable takes durationMs before adId, the reverse of this method's parameter order.
    // Keep the two aligned if either signature changes.
    return CoroutinesRoom.execute(__db, true, new DeleteLongKeyCallable(this, durationMs, adId), continuation);
  }

  @Override
  public final Object countImpressions(final String sessionId, final Long from, final Long to,
      final List<String> adTypes, final int selectAllTypes, final List<String> adSpaces,
      final int selectAllSpaces, final Continuation<? super Integer> continuation) {
    // Builds a COUNT over the rows that pass five filters joined by AND. The number of
    // placeholders depends on both list sizes, so the SQL cannot be a fixed constant.
    final StringBuilder sb = StringUtil.newStringBuilder();
    sb.append("\n");
    sb.append("        SELECT COUNT(*) FROM impressions");
    sb.append("\n");
    // When sessionId is null, the first placeholder makes IS NULL true and the session test is
    // skipped. Otherwise only rows with that exact session id are counted.
    sb.append("        WHERE (");
    sb.append("?");
    sb.append(" IS NULL OR session_id = ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (");
    sb.append("?");
    // from and to are both inclusive bounds on date. Passing null for either one leaves that side
    // of the range open.
    sb.append(" IS NULL OR date >= ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (");
    sb.append("?");
    sb.append(" IS NULL OR date <= ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (CASE WHEN ");
    sb.append("?");
    // A flag of 0 makes the CASE yield 1 and ignores the list entirely. Any other value restricts
    // ad_type to the listed strings, whatever the parameter name suggests.
    sb.append(" = 0 THEN 1 ELSE ad_type IN (");
    final int adTypeCount = adTypes.size();
    // Appends one placeholder per list element. These must be bound in list order, starting at
    // index 8.
    StringUtil.appendPlaceholders(sb, adTypeCount);
    sb.append(") END)");
    sb.append("\n");
    sb.append("        AND (CASE WHEN ");
    sb.append("?");
    sb.append(" = 0 THEN 1 ELSE ad_space IN (");
    final int adSpaceCount = adSpaces.size();
    StringUtil.appendPlaceholders(sb, adSpaceCount);
    sb.append(") END)");
    sb.append("\n");
    sb.append("    ");
    // There are eight fixed placeholders: two for each of the three nullable filters, plus the two
    // flags. With two ad types and three ad spaces the statement has 13 arguments.
    final int totalArgs = 8 + adTypeCount + adSpaceCount;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sb.toString(), totalArgs);
    // Each nullable filter is bound twice: once for its IS NULL test and once for the comparison.
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    if (sessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sessionId);
    }
    if (from == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindLong(3, from);
    }
    if (from == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindLong(4, from);
    }
    if (to == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindLong(5, to);
    }
    if (to == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindLong(6, to);
    }
    // After the six filter slots, index 7 is the type flag and 8 to 7+n hold the n ad types. Index
    // 8+n is the space flag, then 9+n to 8+n+m hold the m ad spaces. With n=2 and m=3 that is:
    // flag at 7, types at 8 and 9, flag at 10, spaces at 11 to 13.
    int _argIndex = 7;
    _statement.bindLong(_argIndex, selectAllTypes);
    _argIndex = 8;
    for (final String _item : adTypes) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // This index is recomputed from adTypeCount rather than taken from the loop counter. The two
    // agree only because the loop above ran exactly n times.
    _argIndex = 8 + adTypeCount;
    _statement.bindLong(_argIndex, selectAllSpaces);
    _argIndex = 9 + adTypeCount;
    for (final String _item_1 : adSpaces) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Reads pass false for inTransaction and supply a cancellation signal, so the running query
    // can be abandoned along with the calling coroutine. CountQuery receives the fully bound
    // statement.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new CountQuery(this, _statement), continuation);
  }

  @Override
  public final Object sumDuration(final String sessionId, final Long from, final Long to,
      final List<String> adTypes, final int selectAllTypes, final List<String> adSpaces,
      final int selectAllSpaces, final Continuation<? super Long> continuation) {
    // Uses the same filter SQL and argument layout as countImpressions; only the aggregate and the
    // result callable differ. A change to any filter must therefore be repeated in all five
    // filtered query builders.
    final StringBuilder sb = StringUtil.newStringBuilder();
    sb.append("\n");
    // SUM over zero matching rows is NULL in SQL, so COALESCE turns an empty match into 0.
    sb.append("        SELECT COALESCE(SUM(duration), 0) FROM impressions");
    sb.append("\n");
    sb.append("        WHERE (");
    sb.append("?");
    sb.append(" IS NULL OR session_id = ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (");
    sb.append("?");
    sb.append(" IS NULL OR date >= ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (");
    sb.append("?");
    sb.append(" IS NULL OR date <= ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (CASE WHEN ");
    sb.append("?");
    sb.append(" = 0 THEN 1 ELSE ad_type IN (");
    final int adTypeCount = adTypes.size();
    StringUtil.appendPlaceholders(sb, adTypeCount);
    sb.append(") END)");
    sb.append("\n");
    sb.append("        AND (CASE WHEN ");
    sb.append("?");
    sb.append(" = 0 THEN 1 ELSE ad_space IN (");
    final int adSpaceCount = adSpaces.size();
    StringUtil.appendPlaceholders(sb, adSpaceCount);
    sb.append(") END)");
    sb.append("\n");
    sb.append("    ");
    // The count matches countImpressions: 8 fixed arguments plus one per ad type and one per ad
    // space.
    final int totalArgs = 8 + adTypeCount + adSpaceCount;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sb.toString(), totalArgs);
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    if (sessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sessionId);
    }
    if (from == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindLong(3, from);
    }
    if (from == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindLong(4, from);
    }
    if (to == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindLong(5, to);
    }
    if (to == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindLong(6, to);
    }
    int _argIndex = 7;
    _statement.bindLong(_argIndex, selectAllTypes);
    _argIndex = 8;
    for (final String _item : adTypes) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 8 + adTypeCount;
    _statement.bindLong(_argIndex, selectAllSpaces);
    _argIndex = 9 + adTypeCount;
    for (final String _item_1 : adSpaces) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The bound statement is handed to LongQueryCallable. As with every read here, it runs without
    // a transaction and can be cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new LongQueryCallable(this, _statement), continuation);
  }

  @Override
  public final Object sumEcpm(final String sessionId, final Long from, final Long to,
      final List<String> adTypes, final int selectAllTypes, final List<String> adSpaces,
      final int selectAllSpaces, final Continuation<? super Double> continuation) {
    final StringBuilder sb = StringUtil.newStringBuilder();
    sb.append("\n");
    // The 0.0 default keeps the result real-valued, so an empty match yields 0.0 instead of NULL.
    sb.append("        SELECT COALESCE(SUM(ecpm), 0.0) FROM impressions");
    sb.append("\n");
    sb.append("        WHERE (");
    sb.append("?");
    sb.append(" IS NULL OR session_id = ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (");
    sb.append("?");
    sb.append(" IS NULL OR date >= ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (");
    sb.append("?");
    sb.append(" IS NULL OR date <= ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (CASE WHEN ");
    sb.append("?");
    sb.append(" = 0 THEN 1 ELSE ad_type IN (");
    final int adTypeCount = adTypes.size();
    StringUtil.appendPlaceholders(sb, adTypeCount);
    sb.append(") END)");
    sb.append("\n");
    sb.append("        AND (CASE WHEN ");
    sb.append("?");
    sb.append(" = 0 THEN 1 ELSE ad_space IN (");
    final int adSpaceCount = adSpaces.size();
    StringUtil.appendPlaceholders(sb, adSpaceCount);
    sb.append(") END)");
    sb.append("\n");
    sb.append("    ");
    // The argument total follows the same 8 + n + m rule. A mismatch with the appended
    // placeholders would bind to the wrong slots.
    final int totalArgs = 8 + adTypeCount + adSpaceCount;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sb.toString(), totalArgs);
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    if (sessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sessionId);
    }
    if (from == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindLong(3, from);
    }
    if (from == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindLong(4, from);
    }
    if (to == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindLong(5, to);
    }
    if (to == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindLong(6, to);
    }
    int _argIndex = 7;
    _statement.bindLong(_argIndex, selectAllTypes);
    _argIndex = 8;
    for (final String _item : adTypes) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 8 + adTypeCount;
    _statement.bindLong(_argIndex, selectAllSpaces);
    _argIndex = 9 + adTypeCount;
    for (final String _item_1 : adSpaces) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new ScalarDoubleQuery(this, _statement), continuation);
  }

  @Override
  public final Object averageDuration(final String sessionId, final Long from, final Long to,
      final List<String> adTypes, final int selectAllTypes, final List<String> adSpaces,
      final int selectAllSpaces, final Continuation<? super Double> continuation) {
    final StringBuilder sb = StringUtil.newStringBuilder();
    sb.append("\n");
    // AVG returns NULL when no row matches, so COALESCE yields 0.0. An empty selection therefore
    // reads the same as impressions that all had zero duration.
    sb.append("        SELECT COALESCE(AVG(duration), 0.0) FROM impressions");
    sb.append("\n");
    sb.append("        WHERE (");
    sb.append("?");
    sb.append(" IS NULL OR session_id = ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (");
    sb.append("?");
    sb.append(" IS NULL OR date >= ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (");
    sb.append("?");
    sb.append(" IS NULL OR date <= ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (CASE WHEN ");
    sb.append("?");
    sb.append(" = 0 THEN 1 ELSE ad_type IN (");
    final int adTypeCount = adTypes.size();
    StringUtil.appendPlaceholders(sb, adTypeCount);
    sb.append(") END)");
    sb.append("\n");
    sb.append("        AND (CASE WHEN ");
    sb.append("?");
    sb.append(" = 0 THEN 1 ELSE ad_space IN (");
    final int adSpaceCount = adSpaces.size();
    StringUtil.appendPlaceholders(sb, adSpaceCount);
    sb.append(") END)");
    sb.append("\n");
    sb.append("    ");
    final int totalArgs = 8 + adTypeCount + adSpaceCount;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sb.toString(), totalArgs);
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    if (sessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sessionId);
    }
    if (from == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindLong(3, from);
    }
    if (from == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindLong(4, from);
    }
    if (to == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindLong(5, to);
    }
    if (to == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindLong(6, to);
    }
    int _argIndex = 7;
    _statement.bindLong(_argIndex, selectAllTypes);
    _argIndex = 8;
    for (final String _item : adTypes) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 8 + adTypeCount;
    _statement.bindLong(_argIndex, selectAllSpaces);
    _argIndex = 9 + adTypeCount;
    for (final String _item_1 : adSpaces) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The result goes through SumMetricQueryCallable, with the same non-transactional, cancellable
    // execution as the other reads.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new SumMetricQueryCallable(this, _statement), continuation);
  }

  @Override
  public final Object averageEcpm(final String sessionId, final Long from, final Long to,
      final List<String> adTypes, final int selectAllTypes, final List<String> adSpaces,
      final int selectAllSpaces, final Continuation<? super Double> continuation) {
    final StringBuilder sb = StringUtil.newStringBuilder();
    sb.append("\n");
    // Same NULL-to-0.0 rule as averageDuration, here applied to ecpm: with no matching rows the
    // average is reported as 0.0.
    sb.append("        SELECT COALESCE(AVG(ecpm), 0.0) FROM impressions");
    sb.append("\n");
    sb.append("        WHERE (");
    sb.append("?");
    sb.append(" IS NULL OR session_id = ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (");
    sb.append("?");
    sb.append(" IS NULL OR date >= ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (");
    sb.append("?");
    sb.append(" IS NULL OR date <= ");
    sb.append("?");
    sb.append(")");
    sb.append("\n");
    sb.append("        AND (CASE WHEN ");
    sb.append("?");
    sb.append(" = 0 THEN 1 ELSE ad_type IN (");
    final int adTypeCount = adTypes.size();
    StringUtil.appendPlaceholders(sb, adTypeCount);
    sb.append(") END)");
    sb.append("\n");
    sb.append("        AND (CASE WHEN ");
    sb.append("?");
    sb.append(" = 0 THEN 1 ELSE ad_space IN (");
    final int adSpaceCount = adSpaces.size();
    StringUtil.appendPlaceholders(sb, adSpaceCount);
    sb.append(") END)");
    sb.append("\n");
    sb.append("    ");
    final int totalArgs = 8 + adTypeCount + adSpaceCount;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sb.toString(), totalArgs);
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    if (sessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sessionId);
    }
    if (from == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindLong(3, from);
    }
    if (from == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindLong(4, from);
    }
    if (to == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindLong(5, to);
    }
    if (to == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindLong(6, to);
    }
    int _argIndex = 7;
    _statement.bindLong(_argIndex, selectAllTypes);
    _argIndex = 8;
    for (final String _item : adTypes) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 8 + adTypeCount;
    _statement.bindLong(_argIndex, selectAllSpaces);
    _argIndex = 9 + adTypeCount;
    for (final String _item_1 : adSpaces) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DoubleQueryCallable(this, _statement), continuation);
  }

  @Override
  public final Object countByAdType(final String adType,
      final Continuation<? super Integer> continuation) {
    // Unlike the filtered reads, this count ignores session and date and matches ad_type exactly,
    // with one bound argument.
    final String _sql = "SELECT COUNT(*) FROM impressions WHERE ad_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, adType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new CountQueryCallable(this, _statement), continuation);
  }

  @Override
  public final Object deleteBefore(final long cutoffMs,
      final Continuation<? super Unit> continuation) {
    // Runs in a transaction. cutoffMs is the only input handed to DeleteOlderThanCallable.
    return CoroutinesRoom.execute(__db, true, new DeleteOlderThanCallable(this, cutoffMs), continuation);
  }

  @Override
  public final Object deleteOldestByAdType(final String adType, final int keepCount,
      final Continuation<? super Unit> continuation) {
    // Runs in a transaction, so the work for one ad type is applied as a unit. adType and
    // keepCount go to DeleteByIdCallable in that order.
    return CoroutinesRoom.execute(__db, true, new DeleteByIdCallable(this, adType, keepCount), continuation);
  }
}
