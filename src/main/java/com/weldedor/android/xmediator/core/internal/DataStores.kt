/*
 * Declares three Preferences DataStores, each bound to its own file name, and exposes only the
 * main one, wrapped in SafeDataStore. Each store has a corruption handler that logs the error and
 * replaces the unreadable file with empty preferences. Reads after corruption therefore see no
 * stored keys instead of failing.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.content.ContextWrapper
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * The preferencesDataStore delegate keeps one instance per file for the whole process, which
 * DataStore requires, because two active stores on the same file fail.
 */
private val Context.rawXMediatorDataStore by preferencesDataStore(
    name = "xmediator_datastore",
    corruptionHandler = ReplaceFileCorruptionHandler(::onXMediatorCorrupted)
)

private val Context.rawWaterfallDataStore by preferencesDataStore(
    name = "xmediator_waterfall_datastore",
    corruptionHandler = ReplaceFileCorruptionHandler(::onWaterfallCorrupted)
)

private val Context.rawCdnFallbackDataStore by preferencesDataStore(
    name = "xmediator_cdn_fallback_datastore",
    corruptionHandler = ReplaceFileCorruptionHandler(::onCdnFallbackCorrupted)
)

internal fun getXMediatorDataStore(context: ContextWrapper): SafeDataStore =
    SafeDataStore(context.rawXMediatorDataStore)

/**
 * All three handlers log under the datastore-access category, whichever store broke.
 */
private fun onXMediatorCorrupted(e: CorruptionException): Preferences {
    XMediatorLogger.error(Category(DatastoreLogTags.datastoreAccessTag)) {
        "Preference xmediator_datastore corrupted, replace with empty preferences. Error: ${e.message}"
    }
    return emptyPreferences()
}

private fun onWaterfallCorrupted(e: CorruptionException): Preferences {
    XMediatorLogger.error(Category(DatastoreLogTags.datastoreAccessTag)) {
        "Preference xmediator_waterfall_datastore corrupted, replace with empty preferences. Error: ${e.message}"
    }
    return emptyPreferences()
}

private fun onCdnFallbackCorrupted(e: CorruptionException): Preferences {
    XMediatorLogger.error(Category(DatastoreLogTags.datastoreAccessTag)) {
        "Preference xmediator_cdn_fallback_datastore corrupted, replace with empty preferences. Error: ${e.message}"
    }
    return emptyPreferences()
}
