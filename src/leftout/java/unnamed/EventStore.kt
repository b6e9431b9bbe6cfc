/*
 * Keeps a bounded, persistent event queue in SQLite, alongside a key-value meta table that also
 * holds counters. Each insert draws a sequence number from a meta counter inside the same
 * transaction as the row insert, so both commit or roll back together. Row count and byte total
 * are cached in memory: they are loaded lazily, adjusted on insert and recounted after deletions.
 * When a limit is exceeded, the oldest non-priority rows are deleted. Public methods synchronize
 * on the instance, and the unsynchronized helpers below are called from inside them.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

@SuppressLint("UseKtx")
internal class EventStore(
    context: Context,
    dbName: String? = DB_NAME,
    private val maxCount: Int = 10_000,
    private val maxBytes: Long = 5 * 1024 * 1024
) : EventQueue {
    private val dbHelper = DbHelper(context, dbName)
    /**
     * A value of -1 means the stats are not loaded yet; ensureStats loads count and totalSize
     * together on first use.
     */
    private var count = -1
    private var totalSize = -1L

    @Synchronized
    fun close() {
        dbHelper.close()
    }

    @Synchronized
    fun getMetaValue(key: String): String? {
        getDatabase().rawQuery("SELECT value FROM meta WHERE key = ?", arrayOf(key)).use { c ->
            return if (c.moveToFirst()) c.getString(0) else null
        }
    }

    @Synchronized
    fun setMeta(key: String, value: String?) {
        if (value == null) {
            getDatabase().delete("meta", "key = ?", arrayOf(key))
        } else {
            getDatabase().insertWithOnConflict("meta", null, ContentValues().apply {
                put("key", key)
                put("value", value)
            }, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    @Synchronized
    fun getOrPutMeta(key: String, compute: () -> String): String {
        // Synchronized is reentrant, so the nested calls run under the same lock and the read and
        // the write cannot interleave with another thread. Because value is NOT NULL, compute runs
        // only when the key has no row.
        return getMetaValue(key) ?: compute().also { setMeta(key, it) }
    }

    @Synchronized
    fun nextSequence(key: String): Long {
        // The counter's read and rewrite run in one transaction, so a failure leaves the stored
        // value unchanged.
        getDatabase().beginTransaction()
        return try {
            incrementCounter(getDatabase(), key).also {
                getDatabase().setTransactionSuccessful()
            }
        } finally {
            getDatabase().endTransaction()
        }
    }

    @Synchronized
    fun insertEvent(
        eventId: String,
        context: String,
        priority: Boolean,
        createdAt: Long,
        buildBody: (sequenceNo: Long) -> String
    ): QueuedEvent {
        // Loads the stats before inserting, so the increments after the transaction start from
        // real totals instead of -1.
        ensureStats()
        val event: QueuedEvent
        getDatabase().beginTransaction()
        try {
            val sequenceNo = incrementCounter(getDatabase(), EVENT_INDEX_KEY)
            // If buildBody throws, endTransaction rolls back the counter bump, so the sequence
            // number is not consumed.
            val body = buildBody(sequenceNo)
            // Size counts UTF-8 bytes rather than characters, so a body of "é" is stored with size
            // 2.
            val bodyBytes = body.toByteArray(Charsets.UTF_8)
            val size = bodyBytes.size
            val rowId = getDatabase().insertOrThrow("events", null, ContentValues().apply {
                put("event_id", eventId)
                put("context", context)
                put("body", body)
                put("size", size)
                put("priority", if (priority) 1 else 0)
                put("created_at", createdAt)
            })
            event = QueuedEvent(rowId, eventId, context, body, size, priority, createdAt)
            getDatabase().setTransactionSuccessful()
        } finally {
            getDatabase().endTransaction()
        }
        count += 1
        totalSize += event.size.toLong()
        if (count > maxCount || totalSize > maxBytes) trimToLimits()
        return event
    }

    @Synchronized
    override fun size(): Int {
        ensureStats()
        return count
    }

    @Synchronized
    fun getByteSize(): Long {
        ensureStats()
        return totalSize
    }

    @Synchronized
    override fun getEvent(id: Long): QueuedEvent? {
        getDatabase().rawQuery(
            "SELECT $EVENT_COLUMNS FROM events WHERE id = ?", arrayOf(id.toString())
        ).use { c ->
            return if (c.moveToFirst()) readEvent(c) else null
        }
    }

    @Synchronized
    override fun getBatch(limit: Int, maxBytes: Int): List<QueuedEvent> {
        val events = mutableListOf<QueuedEvent>()
        getDatabase().rawQuery(
            "SELECT $EVENT_COLUMNS FROM events ORDER BY id LIMIT ?", arrayOf(limit.toString())
        ).use { c ->
            var size = 0
            while (c.moveToNext()) {
                val event = readEvent(c)
                // The first row is always taken, even if it alone exceeds maxBytes. The batch then
                // stops at the first row with a different context or one that would overflow
                // maxBytes. For example, with maxBytes 100 and sizes 60, 30 and 20, the first two
                // are returned (90 bytes), because the third would make 110.
                if (events.isNotEmpty() && (event.context != events[0].context || (size + event.size) > maxBytes)) break
                events.add(event)
                size += event.size
            }
        }
        return events
    }

    @Synchronized
    override fun deleteByIds(ids: Collection<Long>) {
        if (ids.isEmpty()) return
        getDatabase().beginTransaction()
        try {
            // Splitting ids into groups of 500 caps the bound parameters in each DELETE at 500.
            ids.chunked(500).forEach { batch ->
                getDatabase().execSQL(
                    "DELETE FROM events WHERE id IN (${batch.joinToString(",") { "?" }})",
                    batch.map { it.toString() }.toTypedArray()
                )
            }
            getDatabase().setTransactionSuccessful()
        } finally {
            getDatabase().endTransaction()
        }
        // Stats are recounted rather than reduced by ids.size, because some ids may match no row.
        refreshStats()
    }

    @Synchronized
    override fun deleteOlderThan(createdBefore: Long): Int {
        return getDatabase().delete(
            "events", "created_at < ?", arrayOf(createdBefore.toString())
        ).also {
            // A delete that removes nothing leaves the cached stats untouched.
            if (it > 0) refreshStats()
        }
    }

    /**
     * The helper opens the database lazily, creating the tables on the first call.
     */
    fun getDatabase(): SQLiteDatabase = dbHelper.writableDatabase

    fun ensureStats() {
        if (count < 0) refreshStats()
    }

    fun refreshStats() {
        getDatabase().rawQuery("SELECT COUNT(*), COALESCE(SUM(size), 0) FROM events", null)
            .use { cursor ->
                cursor.moveToFirst()
                count = cursor.getInt(0)
                totalSize = cursor.getLong(1)
            }
    }

    /**
     * A missing or non-numeric value counts as 0, so the first call for a key returns 1.
     * CONFLICT_REPLACE writes the new value whether or not a row already exists.
     */
    fun incrementCounter(database: SQLiteDatabase, key: String): Long {
        val current = database.rawQuery(
            "SELECT value FROM meta WHERE key = ?", arrayOf(key)
        ).use { c ->
            if (c.moveToFirst()) c.getString(0).toLongOrNull() ?: 0L else 0L
        }
        val next = current + 1
        database.insertWithOnConflict("meta", null, ContentValues().apply {
            put("key", key)
            put("value", next.toString())
        }, SQLiteDatabase.CONFLICT_REPLACE)
        return next
    }

    /**
     * Column indexes follow the order in EVENT_COLUMNS, so the two must change together.
     */
    fun readEvent(c: Cursor) = QueuedEvent(
        c.getLong(0),
        c.getString(1),
        c.getString(2),
        c.getString(3),
        c.getInt(4),
        c.getInt(5) != 0,
        c.getLong(6)
    )

    /**
     * Over the row limit, the batch is the excess row count. Over the byte limit, it is estimated
     * from the average row size: with 1,000 rows totalling 5,300,000 bytes and a limit of
     * 5,242,880, the average is 5,300 and the batch is 57,120 / 5,300 + 1 = 11. The batch is
     * clamped to 1..500. Only priority = 0 rows are deleted, oldest id first. The loop stops once
     * none remain, so priority rows can keep the store above its limits.
     */
    fun trimToLimits() {
        while (count > maxCount || totalSize > maxBytes) {
            val batch = if (count > maxCount) count - maxCount
            else {
                // Both coerceAtLeast calls keep the divisor at least 1, which avoids division by
                // zero.
                val averageSize = (totalSize / count.coerceAtLeast(1)).coerceAtLeast(1)
                ((totalSize - maxBytes) / averageSize + 1).toInt()
            }.coerceIn(1, 500)
            val deleted = getDatabase().delete(
                "events", "id IN (SELECT id FROM events WHERE priority = 0 ORDER BY id LIMIT ?)",
                arrayOf(batch.toString())
            )
            refreshStats()
            if (deleted == 0) break
        }
    }

    class DbHelper(context: Context, name: String?) :
        SQLiteOpenHelper(context, name, null, DB_VERSION) {
        override fun onConfigure(db: SQLiteDatabase) {
            // Write-ahead logging is enabled on every open, before the schema is created or used.
            db.enableWriteAheadLogging()
        }

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                """
                CREATE TABLE events (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    event_id TEXT NOT NULL,
                    context TEXT NOT NULL,
                    body TEXT NOT NULL,
                    size INTEGER NOT NULL,
                    priority INTEGER NOT NULL,
                    created_at INTEGER NOT NULL
                )
                """.trimIndent()
            )
            db.execSQL("CREATE TABLE meta (key TEXT PRIMARY KEY, value TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    companion object {
        const val DB_VERSION = 1
        const val DB_NAME = "garrivo_collector.db"
        const val EVENT_COLUMNS = "id, event_id, context, body, size, priority, created_at"
        const val EVENT_INDEX_KEY = "event_index"

        const val SESSION_INDEX_KEY = "session_index"
        const val USER_ID_KEY = "user_id"
        const val GENERATED_USER_ID_KEY = "generated_user_id"
        const val INSTALL_TS_KEY = "install_ts"
        const val GLOBAL_PROPERTIES_KEY = "global_properties"
    }
}
