/*
 * Runs one update statement, taken from the dao's updateApoImpsQuery pool, inside a database
 * transaction. elapsedTimeMs is bound to the first parameter and sessionId to the second.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class ElapsedTimeUpdateCallable implements Callable {
   public final double elapsedTimeMs;
   public final SessionStatsDaoImpl dao;
   public final String sessionId;

   public ElapsedTimeUpdateCallable(SessionStatsDaoImpl dao, double elapsedTimeMs, String sessionId) {
      this.dao = dao;
      this.elapsedTimeMs = elapsedTimeMs;
      this.sessionId = sessionId;
   }

   @Override
   @NonNull
   public final Object call() {
      // The statement is acquired before both try blocks, and the outer finally returns it to the
      // pool whether or not the update succeeds.
      SupportSQLiteStatement statement = this.dao.updateApoImpsQuery.acquire();
      statement.bindDouble(1, this.elapsedTimeMs);
      statement.bindString(2, this.sessionId);

      Unit result;
      try {
         this.dao.database.beginTransaction();

         try {
            statement.executeUpdateDelete();
            // This line is reached only if the update did not throw. Otherwise endTransaction
            // closes the transaction without marking it successful, so the change is discarded.
            this.dao.database.setTransactionSuccessful();
            result = Unit.INSTANCE;
         } finally {
            this.dao.database.endTransaction();
         }
      } finally {
         this.dao.updateApoImpsQuery.release(statement);
      }

      return result;
   }
}
