/*
 * Inserts one ImpressionEntity through the DAO's insertion adapter inside a database transaction
 * and returns Unit, so the insert can run on anything that accepts a Callable.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertImpressionCallable implements Callable {
    public final RoomImpressionDao repository;
    public final ImpressionEntity entity;

    public InsertImpressionCallable(RoomImpressionDao repository, ImpressionEntity entity) {
        this.repository = repository;
        this.entity = entity;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() {
        this.repository.__db.beginTransaction();
        try {
            this.repository.__insertAdapterOfImpressionEntity.insert(this.entity);
            // The transaction commits only if it is marked successful before endTransaction. If
            // insert throws, this line is skipped and endTransaction in the finally block rolls
            // the insert back.
            this.repository.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.repository.__db.endTransaction();
        }
    }
}
