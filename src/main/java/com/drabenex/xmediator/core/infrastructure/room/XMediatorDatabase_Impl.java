/*
 * Concrete database that creates, drops, checks and empties the waterfall_results and
 * impression_details tables, and creates one DAO on first request. createOpenHelper puts these
 * schema hooks into an RoomOpenHelper marked version 5 with two hash strings, then hands it to the factory
 * from the configuration. onOpen stores the live database and starts invalidation tracking before
 * any registered mCallbacks run. The two table names appear in the DDL, the deletes, the tracker
 * and the validation, so renaming a table means changing all four.
 */
package com.drabenex.xmediator.core.infrastructure.room;

import androidx.annotation.NonNull;

import com.weldedor.android.xmediator.core.internal.WaterfallResultDao;
import com.weldedor.android.xmediator.core.internal.WaterfallResultDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.TableInfo;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.migration.AutoMigrationSpec;

public final class XMediatorDatabase_Impl extends XMediatorDatabase {
    /**
     * Volatile, so a thread that sees it non-null in getDao's unlocked check also sees a fully
     * built DAO.
     */
    public volatile WaterfallResultDao_Impl dao;

    @Override
    public final void clearAllTables() {
        // Checked first, so a call from the main thread fails before any row is touched.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or, on
            // failure, neither is.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `waterfall_results`");
            writableDatabase.execSQL("DELETE FROM `impression_details`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when inTransaction() returns false.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    public final androidx.room.InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Both maps are empty and the array names the same two tables the rest of this class uses.
        return new androidx.room.InvalidationTracker(this, hashMap, hashMap2, new String[]{"waterfall_results", "impression_details"});
    }

    @NonNull
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // The 5 here matches version = 5 on XMediatorDatabase.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public final void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets this run against a file that already holds the tables without
                // an error.
                db.execSQL("CREATE TABLE IF NOT EXISTS `waterfall_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_unit` TEXT NOT NULL, `ad_type` TEXT NOT NULL, `network` TEXT NOT NULL, `session_counter` INTEGER NOT NULL, `ecpm` REAL NOT NULL, `latency` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `impression_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_unit` TEXT NOT NULL, `session_counter` INTEGER NOT NULL, `time_to_show` INTEGER NOT NULL, `ad_type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash string is the same one passed as the first string argument to RoomOpenHelper
                // below, so keep both copies identical.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8076848e50679fe2826e679ee79c8698')");
            }

            @Override
            public final void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `waterfall_results`");
                db.execSQL("DROP TABLE IF EXISTS `impression_details`");
                // A null list means no callbacks were registered, and the drop still goes ahead.
                List list = XMediatorDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback onDestructiveMigration : (List<RoomDatabase.Callback>) list) {
                        onDestructiveMigration.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public final void onCreate(@NonNull SupportSQLiteDatabase db) {
                List list = XMediatorDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback onCreate : (List<RoomDatabase.Callback>) list) {
                        onCreate.onCreate(db);
                    }
                }
            }

            @Override
            public final void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Stored and tracked before the callbacks run, so they see a database that is
                // already set up.
                XMediatorDatabase_Impl.this.mDatabase = db;
                XMediatorDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = XMediatorDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback onOpen : (List<RoomDatabase.Callback>) list) {
                        onOpen.onOpen(db);
                    }
                }
            }

            @Override
            public final void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public final void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @NonNull
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Expected columns mirror the CREATE TABLE above, with the same types and NOT
                // NULL; only id has 1 in the fourth argument, matching its PRIMARY KEY.
                HashMap hashMap = new HashMap(8);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
                hashMap.put("ad_unit", new TableInfo.Column("ad_unit", "TEXT", true, 0, (String) null, 1));
                hashMap.put("ad_type", new TableInfo.Column("ad_type", "TEXT", true, 0, (String) null, 1));
                hashMap.put("network", new TableInfo.Column("network", "TEXT", true, 0, (String) null, 1));
                hashMap.put("session_counter", new TableInfo.Column("session_counter", "INTEGER", true, 0, (String) null, 1));
                hashMap.put("ecpm", new TableInfo.Column("ecpm", "REAL", true, 0, (String) null, 1));
                hashMap.put("latency", new TableInfo.Column("latency", "INTEGER", true, 0, (String) null, 1));
                hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, (String) null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expectedWaterfallResults = new TableInfo("waterfall_results", hashMap, hashSet, hashSet2);
                TableInfo foundWaterfallResults = TableInfo.read(db, "waterfall_results");
                // The first mismatch returns at once with both layouts in the message, so
                // impression_details is not checked when waterfall_results already differs.
                if (!expectedWaterfallResults.equals(foundWaterfallResults)) {
                    return new RoomOpenHelper.ValidationResult(false, "waterfall_results(com.drabenex.xmediator.core.infrastructure.room.WaterfallResultEntity).\n Expected:\n" + expectedWaterfallResults + "\n Found:\n" + foundWaterfallResults);
                }
                HashMap hashMap2 = new HashMap(6);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
                hashMap2.put("ad_unit", new TableInfo.Column("ad_unit", "TEXT", true, 0, (String) null, 1));
                hashMap2.put("session_counter", new TableInfo.Column("session_counter", "INTEGER", true, 0, (String) null, 1));
                hashMap2.put("time_to_show", new TableInfo.Column("time_to_show", "INTEGER", true, 0, (String) null, 1));
                hashMap2.put("ad_type", new TableInfo.Column("ad_type", "TEXT", true, 0, (String) null, 1));
                hashMap2.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, (String) null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo expectedImpressionDetails = new TableInfo("impression_details", hashMap2, hashSet3, hashSet4);
                TableInfo foundImpressionDetails = TableInfo.read(db, "impression_details");
                if (!expectedImpressionDetails.equals(foundImpressionDetails)) {
                    return new RoomOpenHelper.ValidationResult(false, "impression_details(com.drabenex.xmediator.core.infrastructure.room.ImpressionDetailsEntity).\n Expected:\n" + expectedImpressionDetails + "\n Found:\n" + foundImpressionDetails);
                }
                // A true result with no message is reached only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, (String) null);
            }
        }, "8076848e50679fe2826e679ee79c8698", "3e0faaad785ea07a58f8a252743ea24c");
        SupportSQLiteOpenHelper.Configuration openHelperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(roomOpenHelper).build();
        return configuration.sqliteOpenHelperFactory.create(openHelperConfiguration);
    }

    @Override
    @NonNull
    public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations are declared; each call builds a new empty list.
        return new ArrayList();
    }

    @Override
    @NonNull
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    @NonNull
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // The DAO is listed with an empty list: it needs no type converters.
        hashMap.put(WaterfallResultDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final WaterfallResultDao getDao() {
        // Fast path with no lock once the DAO exists.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads that both saw null do not each
            // build a DAO.
            if (this.dao == null) {
                this.dao = new WaterfallResultDao_Impl(this);
            }
            return this.dao;
        }
    }
}
