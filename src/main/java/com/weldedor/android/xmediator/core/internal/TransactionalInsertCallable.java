/*
 * Callable that inserts one SessionStatsEntity through the DAO's insertion adapter inside a single
 * database transaction and returns the Unit value when the insert succeeds.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class TransactionalInsertCallable implements Callable {
    public final SessionStatsDaoImpl database;
    public final SessionStatsEntity entity;

    public TransactionalInsertCallable(SessionStatsDaoImpl dao, SessionStatsEntity entity) {
        this.database = dao;
        this.entity = entity;
    }

    @Override
    public final @NonNull Object call() {
        database.database.beginTransaction();
        try {
            database.insertAdapter.insert(entity);
            // This call is reached only if insert did not throw; otherwise endTransaction in the
            // finally block ends the transaction without it being marked successful, so the insert
            // is not committed.
            database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.database.endTransaction();
        }
    }
}
