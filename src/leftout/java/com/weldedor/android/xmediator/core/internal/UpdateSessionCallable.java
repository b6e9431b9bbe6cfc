/*
 * Runs one prepared update on the segmentation stats database inside a transaction, binding a
 * double value and a string key. Wrapping it in a Callable lets the caller decide where and when
 * it runs.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateSessionCallable implements Callable {
    public final SegmentationStatsDaoImpl database;
    public final double value;
    public final String key;

    public UpdateSessionCallable(SegmentationStatsDaoImpl dao, double value, String key) {
        this.database = dao;
        this.value = value;
        this.key = key;
    }

    @Override
    @NonNull
    public final Object call() {
        // The statement is borrowed from the shared updateSessionStatement and handed back in the
        // outer finally, even when the update or transaction fails.
        SupportSQLiteStatement statement = this.database.updateSessionStatement.acquire();
        statement.bindDouble(1, this.value);
        statement.bindString(2, this.key);
        Unit result;
        try {
            this.database.db.beginTransaction();
            try {
                // If this throws, setTransactionSuccessful is skipped, so endTransaction rolls the
                // change back and the exception propagates.
                statement.executeUpdateDelete();
                this.database.db.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                this.database.db.endTransaction();
            }
        } finally {
            this.database.updateSessionStatement.release(statement);
        }
        return result;
    }
}
