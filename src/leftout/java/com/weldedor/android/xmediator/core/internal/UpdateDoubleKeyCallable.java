/*
 * Executes one statement from RoomPurchaseDao's deletionAdapter, given a double value and a key,
 * inside a database transaction each time call runs.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import unnamed.l6g;
import unnamed.vjh;

public final class UpdateDoubleKeyCallable implements Callable {

    public final double value;

    public final RoomPurchaseDao database;

    public final String key;

    public UpdateDoubleKeyCallable(RoomPurchaseDao roomPurchaseDao, double d, String str) {
        this.database = roomPurchaseDao;
        this.value = d;
        this.key = str;
    }

    @Override
    @NonNull
    public final Object call() {
        // The statement goes back to deletionAdapter in the outer finally, even if execution
        // throws; the value goes with index 1 and the key with index 2.
        l6g statement = this.database.deletionAdapter.acquire();
        statement.w1(1, this.value);
        statement.r0(2, this.key);
        vjh result;
        try {
            this.database.database.beginTransaction();
            try {
                statement.D();
                // endTransaction commits only after this mark; an exception from the statement
                // skips it and the work rolls back.
                this.database.database.setTransactionSuccessful();
                result = vjh.a;
            } finally {
                this.database.database.endTransaction();
            }
        } finally {
            this.database.deletionAdapter.release(statement);
        }
        return result;
    }
}
