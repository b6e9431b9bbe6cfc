/*
 * Runs a prepared query against the purchase DAO's database and maps each row into a
 * PurchasesStatsReportEntity. The rows are returned as a list in cursor order; an empty result
 * gives an empty list.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.PurchasesStatsReportEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class PurchasesStatsReportQuery implements Callable {
  public final RoomPurchaseDao dao;

  public final RoomSQLiteQuery query;

  public PurchasesStatsReportQuery(final RoomPurchaseDao dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @NonNull
  @Override
  public final Object call() {
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      final ArrayList<PurchasesStatsReportEntity> _result = new ArrayList<PurchasesStatsReportEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PurchasesStatsReportEntity _item;
        final String _tmpCurrency;
        // Columns are read by position, so the query must select currency, purchases, revenue and
        // quantity in that order. Only currency is checked for NULL.
        if (_cursor.isNull(0)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(0);
        }
        final int _tmpPurchases;
        _tmpPurchases = _cursor.getInt(1);
        final double _tmpRevenue;
        _tmpRevenue = _cursor.getDouble(2);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(3);
        _item = new PurchasesStatsReportEntity(_tmpCurrency,_tmpPurchases,_tmpRevenue,_tmpQuantity);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the statement are released whether or not mapping throws, so a second call
      // on the same instance reuses a released statement.
      _cursor.close();
      query.release();
    }
  }
}
