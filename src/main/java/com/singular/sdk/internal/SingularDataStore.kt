/*
 * Gives callers synchronous typed reads and writes over a named key-value store, answering reads
 * from one shared snapshot and persisting changes in the background. The companion hands out a
 * single instance per name. On first use, loadedCache runs loadInitialSnapshot, which also decides
 * the backend: if the store cannot be read, usingLegacyPrefs is set and every later put and remove
 * goes to the SharedPreferences of the same name. Writes and removals first replace cache under
 * the instance lock and only then persist, so readers see a change before it reaches disk.
 */
package com.singular.sdk.internal

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import kotlinx.coroutines.CoroutineScope as createScope
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.SharedPreferencesMigration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.SupervisorJob
import androidx.datastore.core.DataStore
import kotlinx.coroutines.Dispatchers

private val logger = SingularLog.getLogger("SingularDataStore")

/**
 * Façade conservando la API síncrona `String`-keyed de SharedPreferences,
 * pero respaldada por `Preferences DataStore`.
 *
 * El acceso en `getX(...)` es síncrono desde un cache in-memory cargado una sola
 * vez (último valor visto). Las escrituras actualizan el cache y se aplican
 * al backend en segundo plano sin bloquear el caller.
 *
 * Los SharedPreferences legacy con el mismo name se migran a DataStore. Si
 * DataStore no se puede inicializar, se leen y escriben directamente esos
 * SharedPreferences.
 */
class SingularDataStore private constructor(
    context: Context,
    private val name: String
) {
    private val appContext: Context = context.applicationContext

    private val scope: CoroutineScope =
        createScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Background writes and removals are launched on this scope, while the store itself and
     * preload use scope.
     */
    private val writeScope: CoroutineScope =
        createScope(
            SupervisorJob() + Dispatchers.IO.limitedParallelism(1)
        )

    /**
     * Both the migration source and the file come from name alone, so two live instances with one
     * name would share a file; the companion map keeps that from happening.
     */
    private val dataStore: DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            migrations = listOf(SharedPreferencesMigration(appContext, name)),
            scope = scope,
            produceFile = { appContext.preferencesDataStoreFile(name) }
        )

    /**
     * Null until the first access; afterwards it is only reassigned, never edited in place, so a
     * reader always holds one complete snapshot.
     */
    @Volatile
    private var cache: Preferences? = null

    /**
     * Set only while the snapshot loads, which happens once, so the chosen backend stays fixed for
     * the life of the instance.
     */
    @Volatile
    private var usingLegacyPrefs: Boolean = false

    /**
     * Double-checked: the volatile read skips the lock once loaded, and the second check stops two
     * racing threads, such as preload and a getter, from both loading.
     */
    private fun loadedCache(): Preferences =
        cache ?: synchronized(this) {
            cache ?: loadInitialSnapshot().also { cache = it }
        }

    private fun loadInitialSnapshot(): Preferences =
        try {
            // Any Throwable from this first read sends the instance to the legacy path for the
            // rest of its life.
            val snapshot: Preferences = runBlocking { dataStore.data.first() }
            usingLegacyPrefs = false
            snapshot
        } catch (t: Throwable) {
            logger.error(
                "SingularDataStore init failed for '$name'; falling back to SharedPreferences",
                t
            )
            usingLegacyPrefs = true
            readLegacyPreferences(name)
        }

    private fun readLegacyPreferences(preferencesName: String): Preferences =
        try {
            val prefs = appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            mutablePreferencesOf().apply {
                // Only String, Long, Int and Boolean entries are copied, so a key stored as a
                // Float or a string set reads back as its default.
                for ((rawKey, value) in prefs.all) {
                    when (value) {
                        is String -> set(stringPreferencesKey(rawKey), value)
                        is Long -> set(longPreferencesKey(rawKey), value)
                        is Int -> set(intPreferencesKey(rawKey), value)
                        is Boolean -> set(booleanPreferencesKey(rawKey), value)
                    }
                }
            }
        } catch (t: Throwable) {
            logger.error("Reading legacy SharedPreferences failed for '$preferencesName'", t)
            emptyPreferences()
        }

    /**
     * Borra las keys dadas del legacy SharedPreferences (usado cuando
     * DataStore no se pudo inicializar).
     */
    private fun removeLegacyPreferences(rawKeys: List<String>) {
        try {
            val prefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
            prefs.edit().also { editor ->
                for (rawKey in rawKeys) {
                    editor.remove(rawKey)
                }
                editor.apply()
            }
        } catch (t: Throwable) {
            logger.error("SharedPreferences remove failed for '$name'", t)
        }
    }

    /**
     * Matches any stored key with this name whatever its value type, unlike the typed getters.
     */
    fun contains(key: String): Boolean =
        loadedCache().asMap().keys.any { it.name == key }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        loadedCache().get(booleanPreferencesKey(key)) ?: defaultValue

    fun getInt(key: String, defaultValue: Int): Int =
        loadedCache().get(intPreferencesKey(key)) ?: defaultValue

    /**
     * Precalienta el cache lanzando la carga del snapshot en un thread
     * de background, para evitar que la primera llamada síncrona a
     * [loadedCache] bloquee por el `runBlocking` interno.
     */
    fun preload() {
        // Failures are only logged; if loading throws, cache stays null and the next getter
        // attempts the load again.
        scope.launch {
            try { loadedCache() } catch (t: Throwable) {
                logger.error("SingularDataStore preload failed for '$name'", t)
            }
        }
    }

    fun getLong(key: String, defaultValue: Long): Long =
        loadedCache().get(longPreferencesKey(key)) ?: defaultValue

    fun getString(key: String, defaultValue: String?): String? =
        loadedCache().get(stringPreferencesKey(key)) ?: defaultValue

    fun putBoolean(key: String, value: Boolean) = write(booleanPreferencesKey(key), value)

    fun putInt(key: String, value: Int) = write(intPreferencesKey(key), value)

    fun putLong(key: String, value: Long) = write(longPreferencesKey(key), value)

    fun putString(key: String, value: String) = write(stringPreferencesKey(key), value)

    fun remove(key: String) {
        synchronized(this) {
            // Every stored key with this name is collected, so one call clears a name stored under
            // several types.
            val keysToDelete: List<Preferences.Key<*>> =
                loadedCache().asMap().keys.filter { it.name == key }
            // Nothing matched, so neither cache nor storage is touched.
            if (keysToDelete.isEmpty()) return

            val updated = loadedCache().toMutablePreferences()
            for (k in keysToDelete) {
                updated.remove(k)
            }
            // The removal is visible to readers now; if the background edit then fails, cache and
            // disk disagree until the snapshot is reloaded.
            cache = updated

            if (usingLegacyPrefs) {
                removeLegacyPreferences(keysToDelete.map { it.name })
            } else {
                writeScope.launch {
                    try {
                        dataStore.edit { prefs ->
                            keysToDelete.forEach { prefs.remove(it) }
                        }
                    } catch (t: Throwable) {
                        logger.error("DataStore remove failed", t)
                    }
                }
            }
        }
    }

    /**
     * Locks the same monitor as remove and loadedCache, so snapshot replacements never interleave.
     */
    @Synchronized
    private fun <T> write(key: Preferences.Key<T>, value: T) {
        val updated = loadedCache().toMutablePreferences()
        updated[key] = value
        cache = updated

        if (usingLegacyPrefs) {
            writeLegacyPreference(key.name, value)
        } else {
            writeScope.launch {
                try {
                    dataStore.edit { prefs -> prefs[key] = value }
                } catch (t: Throwable) {
                    logger.error("DataStore write failed", t)
                }
            }
        }
    }

    private fun writeLegacyPreference(rawKey: String, value: Any?) {
        try {
            // The value's runtime type picks the editor call; for any other type apply still runs
            // but nothing is stored, so the value lives only in cache.
            appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().also { editor ->
                when (value) {
                    is String -> editor.putString(rawKey, value)
                    is Long -> editor.putLong(rawKey, value)
                    is Int -> editor.putInt(rawKey, value)
                    is Boolean -> editor.putBoolean(rawKey, value)
                }
                editor.apply()
            }
        } catch (t: Throwable) {
            logger.error("SharedPreferences write failed for '$name'", t)
        }
    }

    companion object {
        /**
         * Keyed by name alone, so the first caller's context builds the instance and later
         * contexts are ignored.
         */
        private val instances = ConcurrentHashMap<String, SingularDataStore>()

        @JvmStatic
        operator fun get(context: Context, name: String): SingularDataStore =
            instances[name] ?: synchronized(instances) {
                // getOrPut inside the lock ensures the constructor runs at most once per name,
                // even when threads miss the unlocked lookup together.
                instances.getOrPut(name) { SingularDataStore(context, name) }
            }
    }
}
