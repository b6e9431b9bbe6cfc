/*
 * Statement that deletes impression rows dated before a cut-off; its single placeholder takes that
 * date when it runs.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import unnamed.ivd;
import unnamed.z0f;

public final class DeleteOldImpressionsQuery2 extends z0f {
    public DeleteOldImpressionsQuery2(ivd database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM impressions WHERE date < ?";
    }
}
