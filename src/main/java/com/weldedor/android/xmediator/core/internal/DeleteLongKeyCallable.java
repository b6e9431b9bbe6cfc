/*
 * Executes one statement from RoomImpressionDao's deleteAdapter, given a timestamp and a key,
 * inside a database transaction each time call runs.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteLongKeyCallable implements Callable {

    public final String key;

    public final RoomImpressionDao database;

    public final long timestamp;


    public DeleteLongKeyCallable(RoomImpressionDao roomImpressionDao, long j, String str) {
        this.database = roomImpressionDao;
        this.timestamp = j;
        this.key = str;
    }

    @Override
    @NonNull
    public final Object call() {
        // The acquired statement goes back to deleteAdapter in the outer finally, even when
        // execution throws; the timestamp goes with index 1 and the key with index 2.
        SupportSQLiteStatement statement = this.database.__updateAdapterOfImpressionEntity.acquire();
        statement.bindLong(1, this.timestamp);
        statement.bindString(2, this.key);
        Unit result;
        try {
            this.database.__db.beginTransaction();
            try {
                statement.execute();
                // endTransaction commits only after this mark; if the statement call above throws,
                // the mark is skipped and the work rolls back.
                this.database.__db.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                this.database.__db.endTransaction();
            }
        } finally {
            this.database.__updateAdapterOfImpressionEntity.release(statement);
        }
        return result;
    }
}
