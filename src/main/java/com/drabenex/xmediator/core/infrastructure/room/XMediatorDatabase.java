/*
 * Abstract database type over RoomDatabase whose Database annotation lists the two entity classes at schema
 * version 5; XMediatorDatabase_Impl supplies getDao and the table handling.
 */
package com.drabenex.xmediator.core.infrastructure.room;

import com.weldedor.android.xmediator.core.internal.ImpressionDetailsEntity;
import com.weldedor.android.xmediator.core.internal.WaterfallResultDao;
import com.weldedor.android.xmediator.core.internal.WaterfallResultEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

@Database(entities = {WaterfallResultEntity.class, ImpressionDetailsEntity.class}, exportSchema = false, version = 5)
public abstract class XMediatorDatabase extends RoomDatabase {
    @Nullable
    public static XMediatorDatabase instance;
    @NotNull
    public static final Companion Companion = new Companion();

    static {
        // Evaluated once on class load; the result is not kept.
        CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    }

    @NotNull
    public abstract WaterfallResultDao getDao();

    public static final class Companion {}
}
