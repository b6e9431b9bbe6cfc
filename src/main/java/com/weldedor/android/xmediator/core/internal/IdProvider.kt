/*
 * Returns a persistent identifier: it reads the id from the DataStore, or on first use generates a
 * random UUID and stores it. The id is then kept in a companion-level cache that every instance
 * shares. resetId removes the stored value and clears that cache, so the next getId creates a new
 * id.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

internal class IdProvider(private val scope: SafeDataStore) : SuspendActionSource {
    private val idSupplier: IdSupplier = IdSupplier { generateUuid() }

    override suspend fun resetId() {
        scope.edit { preferences ->
            preferences.remove(IFA_KEY)
        }
        // Cleared after the edit, so a later getId cannot return the removed id from the cache.
        cachedId = null
    }

    override suspend fun getId(): String {
        return idMutex.withLock {
            cachedId?.let { return it }
            // first() takes one current snapshot of the preferences and does not follow later changes.
            val id = scope.data.map { it[IFA_KEY] }.first()
                ?: idSupplier.generateId().also { generatedId ->
                    scope.edit { preferences ->
                        preferences[IFA_KEY] = generatedId
                    }
                }
            cachedId = id
            id
        }
    }

    fun interface IdSupplier {
        fun generateId(): String
    }

    companion object {
        private val IFA_KEY = stringPreferencesKey("xifa")
        private var cachedId: String? = null
        private val idMutex = Mutex()

        private fun generateUuid(): String = UUID.randomUUID().toString()

    }
}
