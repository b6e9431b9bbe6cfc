/*
 * Defines, creates and checks the SQLite schema behind SessionStatsDatabase, with three tables:
 * per-session ad statistics, purchases and impressions. createOpenHelper wraps a RoomOpenHelper
 * delegate whose callbacks create, drop, validate and open the database. The invalidation tracker
 * watches the same three table names. Each DAO getter lazily builds one DAO bound to this database
 * and shares it across callers. Every table is described in createAllTables, onValidateSchema,
 * dropAllTables and clearAllTables, so a schema change must keep all four in step.
 */
package com.drabenex.xmediator.core.domain.segmentation.stats.repository.room;

import androidx.annotation.NonNull;

import com.weldedor.android.xmediator.core.internal.ImpressionDao;
import com.weldedor.android.xmediator.core.internal.PurchaseDao;
import com.weldedor.android.xmediator.core.internal.RoomImpressionDao;
import com.weldedor.android.xmediator.core.internal.RoomPurchaseDao;
import com.weldedor.android.xmediator.core.internal.SessionStatsDao;
import com.weldedor.android.xmediator.core.internal.SessionStatsDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.Migration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class SessionStatsDatabase_Impl extends SessionStatsDatabase {
  // Volatile so the double-checked lock in getSessionStatsDao publishes a fully built DAO to other
  // threads; it stays null until first requested.
  public volatile SessionStatsDaoImpl sessionStatsDao;

  // Lazily filled by getPurchaseDao under the same locking scheme.
  public volatile RoomPurchaseDao purchaseDao;

  // Lazily filled by getImpressionDao under the same locking scheme.
  public volatile RoomImpressionDao impressionDao;

  @Override
  @NonNull
  public final SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // The delegate gets 5 as its version argument. The first string after it is the same identity
    // hash that createAllTables writes into room_master_table, so the two must change together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @NonNull
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db
          ) {
        // onValidateSchema rebuilds the expected shape of each table and compares it with what
        // TableInfo.read finds in the live database. It returns at the first mismatch, in the
        // order session stats, purchases, impressions, so only one table is reported even if
        // several differ.
        final HashMap<String, TableInfo.Column> columnsSegmentationSessionStats = new HashMap<String, TableInfo.Column>(20);
        // In each Column the boolean marks NOT NULL and the next number is the primary key
        // position. session_id alone has 1, matching PRIMARY KEY(`session_id`), and every other
        // column has 0.
        columnsSegmentationSessionStats.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, 1));
        columnsSegmentationSessionStats.put("started_at", new TableInfo.Column("started_at", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("active_duration", new TableInfo.Column("active_duration", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("total_duration", new TableInfo.Column("total_duration", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("ban_imps", new TableInfo.Column("ban_imps", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("sum_ban_ecpm", new TableInfo.Column("sum_ban_ecpm", "REAL", true, 0, null, 1));
        columnsSegmentationSessionStats.put("itt_imps", new TableInfo.Column("itt_imps", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("sum_itt_ecpm", new TableInfo.Column("sum_itt_ecpm", "REAL", true, 0, null, 1));
        columnsSegmentationSessionStats.put("itt_closes", new TableInfo.Column("itt_closes", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("sum_itt_duration", new TableInfo.Column("sum_itt_duration", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("rew_imps", new TableInfo.Column("rew_imps", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("sum_rew_ecpm", new TableInfo.Column("sum_rew_ecpm", "REAL", true, 0, null, 1));
        columnsSegmentationSessionStats.put("rew_closes", new TableInfo.Column("rew_closes", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("sum_rew_duration", new TableInfo.Column("sum_rew_duration", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("apo_imps", new TableInfo.Column("apo_imps", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("sum_apo_ecpm", new TableInfo.Column("sum_apo_ecpm", "REAL", true, 0, null, 1));
        columnsSegmentationSessionStats.put("apo_closes", new TableInfo.Column("apo_closes", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("sum_apo_duration", new TableInfo.Column("sum_apo_duration", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("nat_imps", new TableInfo.Column("nat_imps", "INTEGER", true, 0, null, 1));
        columnsSegmentationSessionStats.put("sum_nat_ecpm", new TableInfo.Column("sum_nat_ecpm", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> foreignKeysSegmentationSessionStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> indicesSegmentationSessionStats = new HashSet<TableInfo.Index>(1);
        // Name, non-unique flag, column and ASC order must all match the CREATE INDEX in
        // createAllTables; renaming one without the other fails validation.
        indicesSegmentationSessionStats.add(new TableInfo.Index("index_segmentation_session_stats_started_at", false, Arrays.asList("started_at"), Arrays.asList("ASC")));
        final TableInfo _infoSegmentationSessionStats = new TableInfo("segmentation_session_stats", columnsSegmentationSessionStats, foreignKeysSegmentationSessionStats, indicesSegmentationSessionStats);
        final TableInfo _existingSegmentationSessionStats = TableInfo.read(db, "segmentation_session_stats");
        // The comparison covers columns, foreign keys and indices together. A single drift, for
        // example sum_ban_ecpm stored as INTEGER instead of REAL, returns a failed result carrying
        // both the expected and the found description.
        if (!_infoSegmentationSessionStats.equals(_existingSegmentationSessionStats)) {
          return new RoomOpenHelper.ValidationResult(false, "segmentation_session_stats(com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsEntity).\n"
                  + " Expected:\n" + _infoSegmentationSessionStats + "\n"
                  + " Found:\n" + _existingSegmentationSessionStats);
        }
        final HashMap<String, TableInfo.Column> columnsPurchases = new HashMap<String, TableInfo.Column>(8);
        columnsPurchases.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        columnsPurchases.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        columnsPurchases.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        columnsPurchases.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, 1));
        columnsPurchases.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
        // amount_usd, sku and name are the only nullable purchase columns (false flag), matching
        // the columns without NOT NULL in the purchases CREATE statement.
        columnsPurchases.put("amount_usd", new TableInfo.Column("amount_usd", "REAL", false, 0, null, 1));
        columnsPurchases.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, 1));
        columnsPurchases.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> foreignKeysPurchases = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> indicesPurchases = new HashSet<TableInfo.Index>(1);
        indicesPurchases.add(new TableInfo.Index("index_purchases_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoPurchases = new TableInfo("purchases", columnsPurchases, foreignKeysPurchases, indicesPurchases);
        final TableInfo _existingPurchases = TableInfo.read(db, "purchases");
        if (!_infoPurchases.equals(_existingPurchases)) {
          return new RoomOpenHelper.ValidationResult(false, "purchases(com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.PurchaseEntity).\n"
                  + " Expected:\n" + _infoPurchases + "\n"
                  + " Found:\n" + _existingPurchases);
        }
        final HashMap<String, TableInfo.Column> columnsImpressions = new HashMap<String, TableInfo.Column>(8);
        columnsImpressions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        // This default must match the DEFAULT clause in the impressions CREATE statement, since
        // defaults take part in the comparison.
        columnsImpressions.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, "''", 1));
        columnsImpressions.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        columnsImpressions.put("placement_id", new TableInfo.Column("placement_id", "TEXT", true, 0, null, 1));
        columnsImpressions.put("ad_type", new TableInfo.Column("ad_type", "TEXT", true, 0, null, 1));
        columnsImpressions.put("ecpm", new TableInfo.Column("ecpm", "REAL", true, 0, null, 1));
        columnsImpressions.put("ad_space", new TableInfo.Column("ad_space", "TEXT", false, 0, null, 1));
        columnsImpressions.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> foreignKeysImpressions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> indicesImpressions = new HashSet<TableInfo.Index>(1);
        indicesImpressions.add(new TableInfo.Index("index_impressions_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoImpressions = new TableInfo("impressions", columnsImpressions, foreignKeysImpressions, indicesImpressions);
        final TableInfo _existingImpressions = TableInfo.read(db, "impressions");
        if (!_infoImpressions.equals(_existingImpressions)) {
          return new RoomOpenHelper.ValidationResult(false, "impressions(com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity).\n"
                  + " Expected:\n" + _infoImpressions + "\n"
                  + " Found:\n" + _existingImpressions);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes each statement a no-op for a table that is already present; column
        // names, types and nullability mirror the validation maps exactly.
        db.execSQL("CREATE TABLE IF NOT EXISTS `segmentation_session_stats` (`session_id` TEXT NOT NULL, `started_at` INTEGER NOT NULL, `active_duration` INTEGER NOT NULL, `total_duration` INTEGER NOT NULL, `ban_imps` INTEGER NOT NULL, `sum_ban_ecpm` REAL NOT NULL, `itt_imps` INTEGER NOT NULL, `sum_itt_ecpm` REAL NOT NULL, `itt_closes` INTEGER NOT NULL, `sum_itt_duration` INTEGER NOT NULL, `rew_imps` INTEGER NOT NULL, `sum_rew_ecpm` REAL NOT NULL, `rew_closes` INTEGER NOT NULL, `sum_rew_duration` INTEGER NOT NULL, `apo_imps` INTEGER NOT NULL, `sum_apo_ecpm` REAL NOT NULL, `apo_closes` INTEGER NOT NULL, `sum_apo_duration` INTEGER NOT NULL, `nat_imps` INTEGER NOT NULL, `sum_nat_ecpm` REAL NOT NULL, PRIMARY KEY(`session_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_segmentation_session_stats_started_at` ON `segmentation_session_stats` (`started_at`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`id` TEXT NOT NULL, `session_id` TEXT NOT NULL, `date` INTEGER NOT NULL, `amount` REAL NOT NULL, `currency` TEXT NOT NULL, `amount_usd` REAL, `sku` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_date` ON `purchases` (`date`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `impressions` (`id` TEXT NOT NULL, `session_id` TEXT NOT NULL DEFAULT '', `date` INTEGER NOT NULL, `placement_id` TEXT NOT NULL, `ad_type` TEXT NOT NULL, `ecpm` REAL NOT NULL, `ad_space` TEXT, `duration` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_impressions_date` ON `impressions` (`date`)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row holding the identity hash,
        // overwriting any earlier one.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f68ecef7fc4f64e161cd87fb61ab1528')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Only the three data tables are dropped; SQLite removes their indexes with them, and
        // room_master_table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `segmentation_session_stats`");
        db.execSQL("DROP TABLE IF EXISTS `purchases`");
        db.execSQL("DROP TABLE IF EXISTS `impressions`");
        // mCallbacks is null when no callbacks were registered, hence the check. Listeners hear
        // onDestructiveMigration only after the tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        // Runs each registered callback's onCreate with the new database; nothing happens when
        // none are registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // mDatabase is stored before the tracker is set up and before callbacks run, so both
        // already see the open handle.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Runs before any migration step, clearing FTS sync triggers from the database first.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }
    }, "f68ecef7fc4f64e161cd87fb61ab1528", "27e693b4c1348f859a2fdfe8dde6e909");
    // The helper is built from the context and name in config, with the RoomOpenHelper as its
    // callback, so creation, migration and validation all pass through the delegate above. The
    // factory in config picks the concrete helper class.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public final androidx.room.InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables and no views. Only the three named
    // tables are observed, and a write to any of them notifies observers of that table.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, shadowTablesMap, viewTables, "segmentation_session_stats","purchases","impressions");
  }

  @Override
  public final void clearAllTables() {
    // The deletes and the VACUUM block, so this refuses to run on the main thread.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      // All three DELETEs share one transaction. Either every table is emptied, or, if a statement
      // throws, none is, because setTransactionSuccessful is never reached.
      _db.execSQL("DELETE FROM `segmentation_session_stats`");
      _db.execSQL("DELETE FROM `purchases`");
      _db.execSQL("DELETE FROM `impressions`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back into the database
      // file. VACUUM runs only when no outer transaction is still open, since SQLite cannot VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO interface maps to an empty list, so none needs a type converter; the tables hold
    // only TEXT, INTEGER and REAL values.
    _typeConvertersMap.put(SessionStatsDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PurchaseDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ImpressionDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Always empty; this database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public final List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Always empty; no auto-migrations are supplied from here.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public final ImpressionDao getImpressionDao() {
    // The fast path reads the volatile field without locking. On null the check repeats under the
    // lock, so two racing first callers still build only one RoomImpressionDao and both return it.
    if (impressionDao != null) {
      return impressionDao;
    } else {
      synchronized (this) {
        if(impressionDao == null) {
          impressionDao = new RoomImpressionDao(this);
        }
        return impressionDao;
      }
    }
  }

  @Override
  public final PurchaseDao getPurchaseDao() {
    // Same double-checked scheme as getImpressionDao, yielding one RoomPurchaseDao per database
    // instance.
    if (purchaseDao != null) {
      return purchaseDao;
    } else {
      synchronized (this) {
        if(purchaseDao == null) {
          purchaseDao = new RoomPurchaseDao(this);
        }
        return purchaseDao;
      }
    }
  }

  @Override
  public final SessionStatsDao getSessionStatsDao() {
    // Same double-checked scheme, yielding one SessionStatsDaoImpl per database instance. All
    // three getters lock on this, so the first call to one may briefly wait on another.
    if (sessionStatsDao != null) {
      return sessionStatsDao;
    } else {
      synchronized (this) {
        if(sessionStatsDao == null) {
          sessionStatsDao = new SessionStatsDaoImpl(this);
        }
        return sessionStatsDao;
      }
    }
  }
}
