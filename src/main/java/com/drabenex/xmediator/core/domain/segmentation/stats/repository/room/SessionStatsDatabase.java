/*
 * Defines the Room database that stores session stats, purchases and impressions, and builds it
 * with a logging callback and a chain of four schema migrations. Factory.create opens a database
 * named session_stats_database on the application context, registering the callback and every
 * migration so Room can upgrade an older on-device schema step by step to version 5. The
 * migrations add the purchases table, then the impressions table, then rebuild impressions with a
 * session_id column, and finally add native impression counters to segmentation_session_stats.
 * Room supplies the implementations of the three abstract DAO getters, through which callers reach
 * the tables.
 */
package com.drabenex.xmediator.core.domain.segmentation.stats.repository.room;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.internal.PurchaseEntity;
import com.weldedor.android.xmediator.core.internal.SessionStatsDao;
import com.weldedor.android.xmediator.core.internal.SessionStatsLogging;
import com.weldedor.android.xmediator.core.internal.PurchaseDao;
import com.weldedor.android.xmediator.core.internal.SessionStatsEntity;
import com.weldedor.android.xmediator.core.internal.ImpressionDao;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Room needs the migration chain to reach this version for databases created at versions 1 through
 * 4.
 */
@Database(entities = {SessionStatsEntity.class, PurchaseEntity.class, ImpressionEntity.class}, exportSchema = true, version = 5)
public abstract class SessionStatsDatabase extends RoomDatabase {
    // Shared callback instance; its methods just log, so it never alters the schema or data.
    @NotNull
    public static final SessionStatsDatabaseCallback callback = new SessionStatsDatabaseCallback();
    // Schema migrations from version 1 up to the current version 5
    @NotNull
    public static final Migration[] migrations = {new Migration(1, 2) {
        @Override
        public final void migrate(SupportSQLiteDatabase $this$migrate) {
            // Throws NullPointerException if a null database is passed, before any SQL runs.
            $this$migrate.getClass();
            // IF NOT EXISTS makes the step harmless when the table is already present.
            $this$migrate.execSQL("CREATE TABLE IF NOT EXISTS purchases(\n    id TEXT NOT NULL,\n    session_id TEXT NOT NULL,\n    date INTEGER NOT NULL,\n    amount REAL NOT NULL,\n    currency TEXT NOT NULL,\n    amount_usd REAL,\n    sku TEXT,\n    name TEXT,\n    PRIMARY KEY(id)\n)");
            $this$migrate.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_date` ON `purchases` (`date`)");
        }
    }, new Migration(2, 3) {
        @Override
        public final void migrate(SupportSQLiteDatabase $this$migrate) {
            $this$migrate.getClass();
            $this$migrate.execSQL("CREATE TABLE IF NOT EXISTS impressions(\n    id TEXT NOT NULL,\n    date INTEGER NOT NULL,\n    placement_id TEXT NOT NULL,\n    ad_type TEXT NOT NULL,\n    ecpm REAL NOT NULL,\n    ad_space TEXT,\n    duration INTEGER,\n    PRIMARY KEY(id)\n)");
            $this$migrate.execSQL("CREATE INDEX IF NOT EXISTS `index_impressions_date` ON `impressions` (`date`)");
        }
    }, new Migration(3, 4) {
        // Rebuilds the impressions table to add the session_id column
        @Override
        public final void migrate(SupportSQLiteDatabase $this$migrate) {
            $this$migrate.getClass();
            // The copy below fills session_id with an empty string for every existing row,
            // matching the column default.
            $this$migrate.execSQL("CREATE TABLE impressions_new(\n    id TEXT NOT NULL,\n    session_id TEXT NOT NULL DEFAULT '',\n    date INTEGER NOT NULL,\n    placement_id TEXT NOT NULL,\n    ad_type TEXT NOT NULL,\n    ecpm REAL NOT NULL,\n    ad_space TEXT,\n    duration INTEGER,\n    PRIMARY KEY(id)\n)");
            $this$migrate.execSQL("INSERT INTO impressions_new (id, session_id, date, placement_id, ad_type, ecpm, ad_space, duration)\nSELECT id, '' as session_id, date, placement_id, ad_type, ecpm, ad_space, duration\nFROM impressions");
            // Dropping the old table also drops its date index, which is why the index is created
            // again after the rename.
            $this$migrate.execSQL("DROP TABLE impressions");
            $this$migrate.execSQL("ALTER TABLE impressions_new RENAME TO impressions");
            $this$migrate.execSQL("CREATE INDEX IF NOT EXISTS `index_impressions_date` ON `impressions` (`date`)");
        }
    }, new Migration(4, 5) {
        @Override
        public final void migrate(SupportSQLiteDatabase $this$migrate) {
            $this$migrate.getClass();
            // NOT NULL columns added to existing rows need a default; rows present before the
            // upgrade read 0 native impressions and 0.0 summed eCPM.
            $this$migrate.execSQL("ALTER TABLE segmentation_session_stats ADD COLUMN nat_imps INTEGER NOT NULL DEFAULT 0");
            $this$migrate.execSQL("ALTER TABLE segmentation_session_stats ADD COLUMN sum_nat_ecpm REAL NOT NULL DEFAULT 0.0");
        }
    }};

    @NotNull
    public abstract ImpressionDao getImpressionDao();

    @NotNull
    public abstract SessionStatsDao getSessionStatsDao();

    @NotNull
    public abstract PurchaseDao getPurchaseDao();

    // Logs database lifecycle events
    public static final class SessionStatsDatabaseCallback extends RoomDatabase.Callback {
        @Override
        public final void onCreate(SupportSQLiteDatabase db) {
            db.getClass();
            // All three lifecycle logs use the session stats category.
            XMediatorLogger.INSTANCE.debug_brL6HTI(SessionStatsLogging.category, SessionStatsDatabaseCallback::createdMessage);
        }

        private static final String createdMessage() {
            return "Created database";
        }

        @Override
        public final void onOpen(SupportSQLiteDatabase db) {
            db.getClass();
            XMediatorLogger.INSTANCE.debug_brL6HTI(SessionStatsLogging.category, SessionStatsDatabaseCallback::openedMessage);
        }

        private static final String openedMessage() {
            return "Opened database";
        }

        /**
         * Room calls this when it recreates the database instead of migrating, which discards the
         * stored stats, purchases and impressions.
         */
        @Override
        public final void onDestructiveMigration(SupportSQLiteDatabase db) {
            db.getClass();
            XMediatorLogger.INSTANCE.debug_brL6HTI(SessionStatsLogging.category, SessionStatsDatabaseCallback::destructiveMigrationMessage);
        }

        private static final String destructiveMigrationMessage() {
            return "Destructive migration was triggered";
        }
    }

    public static final class Factory {
        @NotNull
        public static SessionStatsDatabase create(@NotNull Application application) {
            // The application context keeps the database from holding an Activity; the name
            // session_stats_database identifies the on-device store across upgrades.
            RoomDatabase.Builder<SessionStatsDatabase> builder = Room.databaseBuilder(application.getApplicationContext(), SessionStatsDatabase.class, "session_stats_database").addCallback(SessionStatsDatabase.callback);
            // Arrays.copyOf hands the builder a copy of the shared array; with migrations 1 to 2
            // through 4 to 5 registered, a version 2 database is upgraded by running 2 to 3, 3 to
            // 4 and 4 to 5 in that order.
            return builder.addMigrations(Arrays.copyOf(SessionStatsDatabase.migrations, SessionStatsDatabase.migrations.length)).build();
        }
    }
}
