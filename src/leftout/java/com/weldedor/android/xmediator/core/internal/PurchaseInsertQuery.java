/*
 * Insert statement for one purchase row: createQuery gives the SQL with eight placeholders, and
 * bind fills them from a PurchaseEntity in the column order of that SQL. Because of OR IGNORE, a
 * row that breaks a uniqueness constraint is skipped without an error.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import unnamed.ivd;
import unnamed.l6g;
import unnamed.le5;

public final class PurchaseInsertQuery extends le5 {
    public PurchaseInsertQuery(ivd database) {
        super(database);
    }

    @Override
    public final void bind(@NonNull l6g l6g, @NonNull Object obj) {
        PurchaseEntity purchaseEntity = (PurchaseEntity) obj;
        l6g.r0(1, purchaseEntity.purchaseId);
        l6g.r0(2, purchaseEntity.sessionId);
        l6g.K0(3, purchaseEntity.date);
        l6g.w1(4, purchaseEntity.amount);
        l6g.r0(5, purchaseEntity.currency);
        // When usdAmount, sku or name is null, a separate call that takes only the index is used,
        // so no null is unboxed or passed as a value; the first five fields are always bound
        // directly.
        if (purchaseEntity.usdAmount == null) {
            l6g.Z0(6);
        } else {
            l6g.w1(6, purchaseEntity.usdAmount.doubleValue());
        }
        if (purchaseEntity.sku == null) {
            l6g.Z0(7);
        } else {
            l6g.r0(7, purchaseEntity.sku);
        }
        if (purchaseEntity.name == null) {
            l6g.Z0(8);
        } else {
            l6g.r0(8, purchaseEntity.name);
        }
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `purchases` (`id`,`session_id`,`date`,`amount`,`currency`,`amount_usd`,`sku`,`name`) VALUES (?,?,?,?,?,?,?,?)";
    }
}
