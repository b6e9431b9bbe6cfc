/*
 * Runs a prepared delete on the session stats database, bound to a cutoff time and a key, inside a
 * transaction.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteByIdAndTimeCallable implements Callable {
  public final SessionStatsDaoImpl database;
  public final long cutoffMillis;
  public final String key;

  public DeleteByIdAndTimeCallable(final SessionStatsDaoImpl database, final long cutoffMillis, final String key) {
    super();
    this.database = database;
    this.cutoffMillis = cutoffMillis;
    this.key = key;
  }

  @Override
  @NonNull
  public final Object call() {
    final SupportSQLiteStatement _stmt = this.database.updateIttClosesQuery.acquire();
    // Binding order must match the statement's placeholders: the cutoff first, the key second.
    _stmt.bindLong(1, this.cutoffMillis);
    _stmt.bindString(2, this.key);

    try {
      this.database.database.beginTransaction();

      try {
        _stmt.executeUpdateDelete();
        this.database.database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        // Ends the transaction whether or not the delete succeeded; a transaction not marked
        // successful is rolled back.
        this.database.database.endTransaction();
      }
    } finally {
      // Returns the statement to its holder even if the transaction cannot begin or the delete
      // throws.
      this.database.updateIttClosesQuery.release(_stmt);
    }
  }
}
