/*
 * Every read and write goes straight to the delegate; only a failure changes the path, being
 * logged twice, the message at warning and the stack trace at debug, and replaced by empty
 * preferences.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import androidx.datastore.preferences.core.Preferences as StoredData
import androidx.datastore.preferences.core.emptyPreferences

/**
 * A [DataStore] wrapper that gracefully handles corrupt or unreadable data.
 *
 * [data] falls back to empty preferences on read errors.
 * [updateData] catches write errors and returns empty preferences (the write is simply lost).
 */
internal class SafeDataStore(private val delegate: DataStore<StoredData>) : DataStore<StoredData> {

    override val data: Flow<StoredData> = delegate.data.catch { e ->
        XMediatorLogger.warning(Category(DatastoreLogTags.datastoreAccessTag)) { "DataStore read failed: ${e.message}" }
        XMediatorLogger.debug(Category(DatastoreLogTags.datastoreAccessTag)) { "DataStore read failed: ${e.stackTraceToString()}" }
        // catch ends the upstream, so after this default the collector sees no further values from
        // the delegate.
        emit(emptyPreferences())
    }

    override suspend fun updateData(transform: suspend (StoredData) -> StoredData): StoredData = runCatching {
        delegate.updateData(transform)
    }.getOrElse { e ->
        if (e is CancellationException) throw e
        XMediatorLogger.warning(Category(DatastoreLogTags.datastoreAccessTag)) { "DataStore write failed: ${e.message}" }
        XMediatorLogger.debug(Category(DatastoreLogTags.datastoreAccessTag)) { "DataStore write failed: ${e.stackTraceToString()}" }
        // The caller gets a default value, not what is stored, so the result says nothing about
        // persisted state.
        emptyPreferences()
    }
}
