/*
 * Writes an ecpm value for one identifier, using the DAO's shared update statement inside a
 * transaction.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class UpdateEcpmCallable implements Callable {
  public final SessionStatsDaoImpl dao;

  public final double ecpm;

  public final String identifier;

  public UpdateEcpmCallable(final SessionStatsDaoImpl dao, final double ecpm,
      final String identifier) {
    this.dao = dao;
    this.ecpm = ecpm;
    this.identifier = identifier;
  }

  @NonNull
  @Override
  public final Object call() {
    final SupportSQLiteStatement _stmt = dao.banImpressionUpdateQuery.acquire();
    // ecpm is bound at index 1 and identifier at 2, so the statement's placeholders must appear in
    // that order.
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, ecpm);
    _argIndex = 2;
    _stmt.bindString(_argIndex, identifier);
    // If execute throws, endTransaction runs without success and the write is rolled back. The
    // statement is then returned to the DAO in the outer finally.
    try {
      dao.database.beginTransaction();
      try {
        _stmt.execute();
        dao.database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.database.endTransaction();
      }
    } finally {
      dao.banImpressionUpdateQuery.release(_stmt);
    }
  }
}
