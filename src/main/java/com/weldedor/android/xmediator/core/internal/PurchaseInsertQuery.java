/*
 * Insert statement for one purchase row: createQuery gives the SQL with eight placeholders, and
 * bind fills them from a PurchaseEntity in the column order of that SQL. Because of OR IGNORE, a
 * row that breaks a uniqueness constraint is skipped without an error.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

public final class PurchaseInsertQuery extends EntityInsertionAdapter {
    public PurchaseInsertQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement SupportSQLiteStatement, @NonNull Object obj) {
        PurchaseEntity purchaseEntity = (PurchaseEntity) obj;
        SupportSQLiteStatement.bindString(1, purchaseEntity.getId());
        SupportSQLiteStatement.bindString(2, purchaseEntity.getSessionId());
        SupportSQLiteStatement.bindLong(3, purchaseEntity.getDate());
        SupportSQLiteStatement.bindDouble(4, purchaseEntity.getAmount());
        SupportSQLiteStatement.bindString(5, purchaseEntity.getCurrency());
        // When usdAmount, sku or name is null, a separate call that takes only the index is used,
        // so no null is unboxed or passed as a value; the first five fields are always bound
        // directly.
        if (purchaseEntity.getUsdAmount() == null) {
            SupportSQLiteStatement.bindNull(6);
        } else {
            SupportSQLiteStatement.bindDouble(6, purchaseEntity.getUsdAmount().doubleValue());
        }
        if (purchaseEntity.getSku() == null) {
            SupportSQLiteStatement.bindNull(7);
        } else {
            SupportSQLiteStatement.bindString(7, purchaseEntity.getSku());
        }
        if (purchaseEntity.getName() == null) {
            SupportSQLiteStatement.bindNull(8);
        } else {
            SupportSQLiteStatement.bindString(8, purchaseEntity.getName());
        }
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `purchases` (`id`,`session_id`,`date`,`amount`,`currency`,`amount_usd`,`sku`,`name`) VALUES (?,?,?,?,?,?,?,?)";
    }
}
