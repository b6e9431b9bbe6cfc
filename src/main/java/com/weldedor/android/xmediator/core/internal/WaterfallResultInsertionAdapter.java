/*
 * Writes one WaterfallResultEntity per row into waterfall_results. createQuery supplies the INSERT
 * with eight placeholders and bind fills them from the entity. The cast in bind fails for any
 * other object type.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WaterfallResultInsertionAdapter extends EntityInsertionAdapter {
    public WaterfallResultInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull Object resultEntity) {
        WaterfallResultEntity waterfallResultEntity = (WaterfallResultEntity) resultEntity;
        // 0 turns into NULL through nullif, so the id is generated
        supportSQLiteStatement.bindLong(1, 0L);
        // Positions 2 to 8 follow the column list in createQuery, so changing the order on one
        // side alone puts values into the wrong columns.
        supportSQLiteStatement.bindString(2, waterfallResultEntity.adUnit);
        supportSQLiteStatement.bindString(3, waterfallResultEntity.adType);
        supportSQLiteStatement.bindString(4, waterfallResultEntity.network);
        supportSQLiteStatement.bindLong(5, waterfallResultEntity.sessionCounter);
        supportSQLiteStatement.bindDouble(6, waterfallResultEntity.ecpm);
        supportSQLiteStatement.bindLong(7, waterfallResultEntity.latency);
        supportSQLiteStatement.bindLong(8, waterfallResultEntity.timestamp);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement instead of replacing an
        // existing row.
        return "INSERT OR ABORT INTO `waterfall_results` (`id`,`ad_unit`,`ad_type`,`network`,`session_counter`,`ecpm`,`latency`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }
}
