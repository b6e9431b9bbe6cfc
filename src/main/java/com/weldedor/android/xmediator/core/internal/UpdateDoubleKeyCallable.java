/*
 * Executes one statement from RoomPurchaseDao's deletionAdapter, given a double value and a key,
 * inside a database transaction each time call runs.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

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
        SupportSQLiteStatement statement = this.database.deletionAdapter.acquire();
        statement.bindDouble(1, this.value);
        statement.bindString(2, this.key);
        Unit result;
        try {
            this.database.database.beginTransaction();
            try {
                statement.execute();
                // endTransaction commits only after this mark; an exception from the statement
                // skips it and the work rolls back.
                this.database.database.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                this.database.database.endTransaction();
            }
        } finally {
            this.database.deletionAdapter.release(statement);
        }
        return result;
    }
}
