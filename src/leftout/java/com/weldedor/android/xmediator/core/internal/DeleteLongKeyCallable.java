/*
 * Executes one statement from RoomImpressionDao's deleteAdapter, given a timestamp and a key,
 * inside a database transaction each time call runs.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import unnamed.l6g;
import unnamed.vjh;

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
        l6g statement = this.database.deleteAdapter.acquire();
        statement.K0(1, this.timestamp);
        statement.r0(2, this.key);
        vjh result;
        try {
            this.database.database.beginTransaction();
            try {
                statement.D();
                // endTransaction commits only after this mark; if the statement call above throws,
                // the mark is skipped and the work rolls back.
                this.database.database.setTransactionSuccessful();
                result = vjh.a;
            } finally {
                this.database.database.endTransaction();
            }
        } finally {
            this.database.deleteAdapter.release(statement);
        }
        return result;
    }
}
