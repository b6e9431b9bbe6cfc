/*
 * Wraps a single purchase insert as a Callable and reads the database and insertion adapter
 * straight from the RoomPurchaseDao's public fields.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

/**
 * Inserts the entity inside a transaction and returns its row id.
 */
public final class InsertAndGetIdCallable implements Callable {
    public final RoomPurchaseDao dao;
    public final PurchaseEntity entity;

    public InsertAndGetIdCallable(RoomPurchaseDao dao, PurchaseEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @NonNull
    @Override
    public final Object call() {
        dao.database.beginTransaction();
        try {
            Long result = dao.insertionAdapter.insertAndReturnId(entity);
            // Success is marked only after the insert returns, so an exception skips this and
            // endTransaction rolls the insert back.
            dao.database.setTransactionSuccessful();
            return result;
        } finally {
            dao.database.endTransaction();
        }
    }
}
