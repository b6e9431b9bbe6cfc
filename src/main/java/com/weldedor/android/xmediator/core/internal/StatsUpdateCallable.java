/*
 * Runs one update statement, taken from the dao's rewardedImpressionStatsQuery pool, inside a database
 * transaction. amount is bound to the first parameter and sessionId to the second.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class StatsUpdateCallable implements Callable {
   public final double amount;
   public final SessionStatsDaoImpl dao;
   public final String sessionId;

   public StatsUpdateCallable(SessionStatsDaoImpl dao, double amount, String sessionId) {
      this.dao = dao;
      this.amount = amount;
      this.sessionId = sessionId;
   }

   @Override
   @NonNull
   public final Object call() {
      // The statement is acquired before both try blocks, and the outer finally always returns it
      // to the pool, even when the update throws.
      SupportSQLiteStatement statement = this.dao.rewardedImpressionStatsQuery.acquire();
      statement.bindDouble(1, this.amount);
      statement.bindString(2, this.sessionId);

      Unit result;
      try {
         this.dao.database.beginTransaction();

         try {
            statement.executeUpdateDelete();
            // This line is reached only if the update did not throw. Otherwise endTransaction ends
            // the transaction without marking it successful, so the change is rolled back.
            this.dao.database.setTransactionSuccessful();
            result = Unit.INSTANCE;
         } finally {
            this.dao.database.endTransaction();
         }
      } finally {
         this.dao.rewardedImpressionStatsQuery.release(statement);
      }

      return result;
   }
}
