/*
 * Prepared statement that sets the duration of one impressions row chosen by id; duration binds
 * first, then id.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import unnamed.ivd;
import unnamed.z0f;

public final class UpdateImpressionDurationQuery extends z0f {
    public UpdateImpressionDurationQuery(ivd database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE impressions SET duration = ? WHERE id = ?";
    }
}
