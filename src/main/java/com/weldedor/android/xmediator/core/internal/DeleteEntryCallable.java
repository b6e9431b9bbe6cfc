/*
 * When called, deletes the session-stats rows matching an operation value and a key, running the
 * prepared delete statement from SessionStatsDaoImpl inside a database transaction.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteEntryCallable implements Callable {

    public final SessionStatsDaoImpl database;

    public final String key;

    public final long operation;

    public DeleteEntryCallable(
            SessionStatsDaoImpl sessionStatsDao,
            long operation,
            String key
    ) {
        this.database = sessionStatsDao;
        this.operation = operation;
        this.key = key;
    }

    @Override
    @NonNull
    public final Object call() {
        // The shared statement is borrowed here and is always returned in the outer finally, even
        // if execute or the transaction throws.
        SupportSQLiteStatement statement = this.database.segmentationRewardedCloseUpdateQuery.acquire();
        statement.bindLong(1, this.operation);
        statement.bindString(2, this.key);
        try {
            this.database.database.beginTransaction();
            try {
                statement.execute();
                // The transaction is marked successful only after execute returns; if execute
                // throws, endTransaction closes the transaction without that mark.
                this.database.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                this.database.database.endTransaction();
            }
        } finally {
            this.database.segmentationRewardedCloseUpdateQuery.release(statement);
        }
    }
}
