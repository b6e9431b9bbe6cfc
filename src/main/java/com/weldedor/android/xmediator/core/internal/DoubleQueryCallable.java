/*
 * Runs a prepared query against the impression database's __db and returns the first column of the
 * first row as a Double, or 0.0 when there are no rows.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class DoubleQueryCallable implements Callable {
  public final RoomImpressionDao database;

  public final RoomSQLiteQuery query;

  public DoubleQueryCallable(RoomImpressionDao database, RoomSQLiteQuery query) {
    super();
    this.database = database;
    this.query = query;
  }

  @NonNull
  @Override
  public final Object call() {
    final Cursor _result = DBUtil.query(database.__db, query, false, null);
    try {
      return _result.moveToFirst() ? Double.valueOf(_result.getDouble(0)) : Double.valueOf(0.0);
    } finally {
      _result.close();
      query.release();
    }
  }
}
