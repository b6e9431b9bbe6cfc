/*
 * Every read and write goes straight to the delegate; only a failure changes the path, being
 * logged twice, the message at warning and the stack trace at debug, and replaced by a
 * defaultStoredData value.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import unnamed.StoredData
import unnamed.defaultStoredData

/**
 * A [DataStore] wrapper that gracefully handles corrupt or unreadable data.
 *
 * [data] falls back to [defaultStoredData] on read errors.
 * [updateData] catches write errors and returns [defaultStoredData] (the write is simply lost).
 */
internal class SafeDataStore(private val delegate: DataStore<StoredData>) : DataStore<StoredData> {

    override val data: Flow<StoredData> = delegate.data.catch { e ->
        XMediatorLogger.warning(Category.marker) { "DataStore read failed: ${e.message}" }
        XMediatorLogger.debug(Category.marker) { "DataStore read failed: ${e.stackTraceToString()}" }
        // catch ends the upstream, so after this default the collector sees no further values from
        // the delegate.
        emit(defaultStoredData())
    }

    override suspend fun updateData(transform: suspend (StoredData) -> StoredData): StoredData = runCatching {
        delegate.updateData(transform)
    }.getOrElse { e ->
        XMediatorLogger.warning(Category.marker) { "DataStore write failed: ${e.message}" }
        XMediatorLogger.debug(Category.marker) { "DataStore write failed: ${e.stackTraceToString()}" }
        // The caller gets a default value, not what is stored, so the result says nothing about
        // persisted state.
        defaultStoredData()
    }
}
