/*
 * Runs the DAO's prepared delete statement with the timestamp bound to its first parameter, inside
 * a transaction, and returns Unit. The statement is acquired from the DAO's shared holder and is
 * always released back to it in the outer finally.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteOlderThanCallable implements Callable {
    public final long timestamp;

    public final RoomImpressionDao database;

    public DeleteOlderThanCallable(RoomImpressionDao roomImpressionDao, long j) {
        this.database = roomImpressionDao;
        this.timestamp = j;
    }

    @Override
    @NonNull
    public final Object call() {
        SupportSQLiteStatement statement = this.database.__deleteAdapterOfImpressionEntity.acquire();
        statement.bindLong(1, this.timestamp);
        try {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so
            // endTransaction rolls back and no rows are removed; the outer finally still releases
            // the statement.
            this.database.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.__db.setTransactionSuccessful();
                Unit unit = Unit.INSTANCE;
                return unit;
            } finally {
                this.database.__db.endTransaction();
            }
        } finally {
            this.database.__deleteAdapterOfImpressionEntity.release(statement);
        }
    }
}
