/*
 * Runs the statement held by RoomImpressionDao's __deleteAdapterOfImpressionEntity_1 with a key and a count,
 * inside a database transaction, when called.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteByIdCallable implements Callable {
    public final int count;
    public final String key;
    public final RoomImpressionDao this$0;

    public DeleteByIdCallable(RoomImpressionDao roomImpressionDao, String key, int count) {
        this.this$0 = roomImpressionDao;
        this.key = key;
        this.count = count;
    }

    @Override
    @NonNull
    public final Object call() {
        SupportSQLiteStatement sqlStatement = this.this$0.__deleteAdapterOfImpressionEntity_1.acquire();
        // Parameters are bound by 1-based position: key first, then count widened to long.
        sqlStatement.bindString(1, this.key);
        sqlStatement.bindLong(2, (long)this.count);
        try {
            // The transaction is marked successful only after the statement runs without throwing;
            // otherwise the inner finally ends it unmarked.
            this.this$0.__db.beginTransaction();
            try {
                sqlStatement.execute();
                this.this$0.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            }
            finally {
                this.this$0.__db.endTransaction();
            }
        }
        finally {
            // The outer finally returns the statement to the adapter even when the transaction
            // fails, so each acquire is matched by exactly one release.
            RoomImpressionDao roomImpressionDao = this.this$0;
            roomImpressionDao.__deleteAdapterOfImpressionEntity_1.release(sqlStatement);
        }
    }
}
