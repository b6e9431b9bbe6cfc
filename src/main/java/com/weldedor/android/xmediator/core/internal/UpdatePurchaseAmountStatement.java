/*
 * Reusable SQL update that sets amount_usd on one purchases row. The caller binds the new amount
 * to the first placeholder and the row id to the second.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePurchaseAmountStatement extends SharedSQLiteStatement {
    public UpdatePurchaseAmountStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "\n        UPDATE purchases\n        SET amount_usd = ?\n        WHERE id = ?\n        ";
    }
}
