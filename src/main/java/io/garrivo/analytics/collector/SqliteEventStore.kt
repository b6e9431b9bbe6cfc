package io.garrivo.analytics.collector

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * SQLite-backed event queue. Bounded by [maxCount] rows and [maxBytes] bytes; evicts
 * non-priority events first (oldest first) and never drops priority events. Also tracks
 * the sequence counters (`event_index`, `session_index`) in the `meta` table.
 */
@SuppressLint("UseKtx")
class SqliteEventStore(
    context: Context,
    name: String? = DATABASE_NAME,
    private val maxCount: Int = 10_000,
    private val maxBytes: Long = 5L * 1024 * 1024,
) : EventQueue {

    private val helper = Helper(context, name)

    // Cached queue stats (row count and total body bytes); -1 until first loaded
    // from the database by [ensureStatsLoaded].
    private var count: Int = -1
    private var totalBytes: Long = -1

    private class Helper(context: Context, name: String?) :
        SQLiteOpenHelper(context, name, null, DATABASE_VERSION) {

        // Uses write-ahead logging.
        override fun onConfigure(db: SQLiteDatabase) {
            db.enableWriteAheadLogging()
        }

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE events (\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                    "    event_id TEXT NOT NULL,\n" +
                    "    context TEXT NOT NULL,\n" +
                    "    body TEXT NOT NULL,\n" +
                    "    size INTEGER NOT NULL,\n" +
                    "    priority INTEGER NOT NULL,\n" +
                    "    created_at INTEGER NOT NULL\n" +
                    ")"
            )
            db.execSQL("CREATE TABLE meta (key TEXT PRIMARY KEY, value TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    // Opens (or reuses) the writable database.
    private val database: SQLiteDatabase get() = helper.writableDatabase

    @Synchronized
    override fun size(): Int {
        ensureStatsLoaded()
        return count
    }

    @Synchronized
    override fun takeBatch(limit: Int, budget: Int): List<QueuedEvent> {
        // Forward (oldest-first) scan of at most [limit] rows. The batch ends at the
        // first event with a different context or one that would exceed [budget];
        // the first event is always taken, even when it alone exceeds the budget.
        val result = ArrayList<QueuedEvent>()
        database.rawQuery(
            "SELECT $EVENT_COLUMNS FROM events ORDER BY id LIMIT ?",
            arrayOf(limit.toString()),
        ).use { c ->
            var taken = 0
            // Stays null until the first event is taken; the first row then fixes the context for
            // the whole batch.
            var context: String? = null
            while (c.moveToNext()) {
                val event = readEvent(c)
                // Contexts batch separately.
                if (context != null && event.context != context) break
                // Stop once the byte budget would be exceeded.
                if (result.isNotEmpty() && taken + event.sizeBytes > budget) break
                context = event.context
                result.add(event)
                taken += event.sizeBytes
            }
        }
        return result
    }

    @Synchronized
    override fun deleteByIds(ids: Collection<Long>) {
        if (ids.isEmpty()) return
        val db = database
        db.beginTransaction()
        try {
            // Chunks of 500 keep each statement's bound parameters under SQLite's host-parameter
            // limit. All chunks share one transaction, so either every chunk is deleted or none
            // is.
            for (chunk in ids.chunked(500)) {
                db.execSQL(
                    "DELETE FROM events WHERE id IN " +
                        "(${chunk.joinToString(",") { "?" }})",
                    chunk.map { it.toString() }.toTypedArray(),
                )
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Recounted rather than subtracted, because some ids may not exist or may already be gone.
        refreshStats() // recomputes count + totalBytes in one short query
    }

    @Synchronized
    override fun deleteUpTo(createdAtMs: Long): Int {
        // A strict less-than comparison. Priority events older than the cutoff are deleted too.
        val deleted = database.delete(
            "events", "created_at < ?", arrayOf(createdAtMs.toString())
        )
        if (deleted > 0) refreshStats()
        return deleted
    }

    @Synchronized
    override fun findById(id: Long): QueuedEvent? =
        database.rawQuery(
            "SELECT $EVENT_COLUMNS FROM events WHERE id = ?", arrayOf(id.toString())
        ).use { if (it.moveToFirst()) readEvent(it) else null }

    @Synchronized
    fun close() {
        helper.close()
    }

    /**
     * Inserts the event and assigns the next global event index in the same
     * transaction; [buildBody] receives that index and returns the stored body.
     */
    @Synchronized
    fun append(
        eventId: String,
        context: String,
        priority: Boolean,
        createdAtMs: Long,
        buildBody: (globalIndex: Long) -> String,
    ): QueuedEvent {
        // Stats must be loaded before the insert. Loading them afterwards would already count the
        // new row, and the increment below would count it twice.
        ensureStatsLoaded()
        val db = database
        db.beginTransaction()
        val queued = try {
            // The index is taken in the same transaction as the insert. If buildBody or the insert
            // throws, the counter rolls back and no index is used up.
            val index = incrementMeta(db, EVENT_INDEX)
            val body = buildBody(index)
            // The size is in UTF-8 bytes, not characters. For example, "é" counts as 2.
            val size = body.toByteArray(Charsets.UTF_8).size
            val row = ContentValues().apply {
                put("event_id", eventId)
                put("context", context)
                put("body", body)
                put("size", size)
                put("priority", if (priority) 1 else 0)
                put("created_at", createdAtMs)
            }
            val id = db.insertOrThrow("events", null, row)
            db.setTransactionSuccessful()
            QueuedEvent(id, eventId, context, body, size, priority, createdAtMs)
        } finally {
            db.endTransaction()
        }
        // Keep the cached stats in sync without re-reading the DB.
        count += 1
        totalBytes += queued.sizeBytes
        // The returned event can itself be evicted when it is the only non-priority row left.
        if (count > maxCount || totalBytes > maxBytes) evictToLimits()
        return queued
    }

    @Synchronized
    fun getMeta(key: String): String? = database.rawQuery(
        "SELECT value FROM meta WHERE key = ?", arrayOf(key)
    ).use { if (it.moveToFirst()) it.getString(0) else null }

    @Synchronized
    fun setMeta(key: String, value: String?) {
        if (value == null) {
            // A null value removes the key, so getMeta returns null afterwards.
            database.delete("meta", "key = ?", arrayOf(key))
        } else {
            val row = ContentValues().apply {
                put("key", key)
                put("value", value)
            }
            database.insertWithOnConflict("meta", null, row, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Reads the value for [key] from `meta`, generating and storing a fresh one from
     * [create] if it doesn't exist yet, under the store's lock.
     */
    @Synchronized
    fun getOrCreateMeta(key: String, create: () -> String): String =
        getMeta(key) ?: create().also { setMeta(key, it) }

    /**
     * Atomically increments the named counter ([EVENT_INDEX] or [SESSION_INDEX]) and
     * returns the new value.
     */
    @Synchronized
    fun incrementCounter(key: String): Long {
        val db = database
        db.beginTransaction()
        return try {
            val value = incrementMeta(db, key)
            db.setTransactionSuccessful()
            value
        } finally {
            db.endTransaction()
        }
    }

    // Loads the queue stats on first use; later calls are a single field check.
    private fun ensureStatsLoaded() {
        // count is -1 until the first load, so this queries the database at most once until
        // refreshStats runs again.
        if (count < 0) refreshStats()
    }

    @Synchronized
    fun totalBytesInternal(): Long {
        ensureStatsLoaded()
        return totalBytes
    }

    // Runs the aggregate query that recomputes [count] and [totalBytes].
    private fun refreshStats() {
        // COALESCE makes an empty table report 0 bytes instead of null.
        database.rawQuery("SELECT COUNT(*), COALESCE(SUM(size), 0) FROM events", null).use {
            it.moveToFirst()
            count = it.getInt(0)
            totalBytes = it.getLong(1)
        }
    }

    private fun incrementMeta(db: SQLiteDatabase, key: String): Long {
        val current = db.rawQuery(
            "SELECT value FROM meta WHERE key = ?", arrayOf(key)
        ).use { if (it.moveToFirst()) it.getString(0).toLongOrNull() ?: 0L else 0L }
        val next = current + 1
        val row = ContentValues().apply {
            put("key", key)
            put("value", next.toString())
        }
        // REPLACE makes this an upsert on the key primary key.
        db.insertWithOnConflict("meta", null, row, SQLiteDatabase.CONFLICT_REPLACE)
        return next
    }

    // Evicts non-priority events, oldest first, in batches of at most 500 rows. Over the
    // count limit, exactly the overflow is deleted; over the byte limit only, the number
    // of rows is estimated from the average row size.
    private fun evictToLimits() {
        while (true) {
            val c = count
            if (c <= maxCount && totalBytes <= maxBytes) break
            val rows = if (c > maxCount) {
                // For example, a count of 10_003 with maxCount 10_000 deletes 3 rows.
                c - maxCount // exactly the overflow, keep the rest
            } else {
                // Over byte budget only: estimate the deletion to free (+1 for
                // rounding) from the average row size, one batch at a time.
                val excess = totalBytes - maxBytes
                // For example, 5_300_000 bytes against 5_242_880 is an excess of 57_120. With
                // 10_000 rows the average is 530, so 57_120 / 530 + 1 = 108 rows.
                val avgSize = (totalBytes / c.coerceAtLeast(1)).coerceAtLeast(1)
                (excess / avgSize + 1).toInt()
            }.coerceIn(1, 500)
            val deleted = database.delete(
                "events",
                "id IN (SELECT id FROM events WHERE priority = 0 ORDER BY id LIMIT ?)",
                arrayOf(rows.toString()),
            )
            // The sizes of the deleted rows are unknown here, so both stats are recomputed.
            refreshStats()
            // Nothing left to evict: only priority events remain.
            if (deleted == 0) break
        }
    }

    /**
     * Columns are read by position and must follow the order of EVENT_COLUMNS.
     */
    private fun readEvent(c: Cursor): QueuedEvent = QueuedEvent(
        rowId = c.getLong(0),
        eventId = c.getString(1),
        context = c.getString(2),
        body = c.getString(3),
        sizeBytes = c.getInt(4),
        priority = c.getInt(5) != 0,
        createdAtMs = c.getLong(6),
    )

    companion object {
        internal const val DATABASE_NAME = "garrivo_collector.db"
        const val DATABASE_VERSION = 1

        // Counter keys in the meta table
        internal const val EVENT_INDEX = "event_index"
        const val SESSION_INDEX = "session_index"

        const val USER_ID = "user_id"
        const val GENERATED_USER_ID = "generated_user_id"
        const val INSTALL_TS = "install_ts"
        const val GLOBAL_PROPERTIES = "global_properties"

        // readEvent reads these by index, so the order here must not change.
        const val EVENT_COLUMNS =
            "id, event_id, context, body, size, priority, created_at"
    }
}
