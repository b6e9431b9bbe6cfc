/*
 * Statement that deletes impression rows dated before a cut-off; its single placeholder takes that
 * date when it runs.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOldImpressionsQuery2 extends SharedSQLiteStatement {
    public DeleteOldImpressionsQuery2(RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM impressions WHERE date < ?";
    }
}
