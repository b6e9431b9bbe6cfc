/*
 * Insert adapter for the impressions table. createQuery supplies the INSERT statement, and bind
 * fills its eight placeholders from one ImpressionEntity.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ImpressionInsertAdapter extends EntityInsertionAdapter {
    public ImpressionInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // With OR ABORT, a constraint violation aborts this statement and fails the insert, so an
        // existing row is never replaced.
        return "INSERT OR ABORT INTO `impressions` (`id`,`session_id`,`date`,`placement_id`,`ad_type`,`ecpm`,`ad_space`,`duration`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull Object value) {
        ImpressionEntity entity = (ImpressionEntity) value;
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getSessionId());
        statement.bindLong(3, entity.getDate());
        statement.bindString(4, entity.getPlacementId());
        statement.bindString(5, entity.getAdType());
        // The float eCPM is widened to double, so 1.1f is stored as about 1.100000023841858.
        statement.bindDouble(6, (double) entity.getEcpm());
        // Ad space and duration are optional columns and are bound as SQL NULL when absent.
        if (entity.getAppAdSpace() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getAppAdSpace());
        }
        if (entity.getDuration() == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, entity.getDuration().longValue());
        }
    }
}
