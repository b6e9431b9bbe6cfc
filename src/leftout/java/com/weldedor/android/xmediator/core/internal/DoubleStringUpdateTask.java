/*
 * Runs one update through the database's shared prepared statement inside a transaction, binding a
 * double value and a string key; the Callable returns Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DoubleStringUpdateTask implements Callable {
    public final AppDatabase database;
    public final double value;
    public final String key;

    public DoubleStringUpdateTask(AppDatabase appDatabase, double d, String str) {
        this.database = appDatabase;
        this.value = d;
        this.key = str;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() {
        SupportSQLiteStatement statement = this.database.updateStatement.acquire();
        // Placeholder 1 takes the value and placeholder 2 the key, so the statement's SQL must
        // list them in that order.
        statement.bindDouble(1, this.value);
        statement.bindString(2, this.key);
        try {
            this.database.db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                // endTransaction rolls the update back.
                this.database.db.endTransaction();
            }
        } finally {
            // Release sits in the outer finally, so the shared statement is returned even when the
            // transaction fails.
            this.database.updateStatement.release(statement);
        }
    }
}
