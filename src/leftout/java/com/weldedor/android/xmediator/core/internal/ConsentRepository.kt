/*
 * Holds consent information in memory and persists only the child-directed flag in a preferences
 * DataStore. storeConsent caches the given information, writes true or clears the store, then
 * reloads through loadConsent. loadConsent fills a missing flag from the store and refreshes both
 * the cached and latest copies. configure supplies the store later and replays a cached flag,
 * because until it runs reads yield null and writes are skipped.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

// region ConsentRepository

internal class ConsentRepository(
) : ConsentManager {
    private var dataStore: DataStore<Preferences>? = null
    private var cachedInformation: ConsentInformation? = null
    /**
     * Value returned by getConsentInformation, set only by loadConsent and storeConsent.
     */
    private var latestInformation: ConsentInformation? = null
    override var consentString: String? = null
    override var config: ConsentConfig? = null

    init {
        // Runs loadConsent once on its own coroutine; the store may not be configured yet, so the
        // flag can load as null.
        CoroutineScope(ContextProvider().context.value).launch {
            loadConsent()
        }
    }

// region ConsentManager
    override suspend fun loadConsent(): ConsentInformation {
        // With the toggle off this returns a default object and leaves both copies unchanged.
        return if (!XMediatorToggles.isConsentInformationEnabled()) {
            ConsentInformation()
        } else {
            val currentCache = cachedInformation
            // Cached with no flag: keep the other fields and take the flag from the store, so a
            // stored true yields a copy with isChildDirected true.
            if (currentCache != null && currentCache.isChildDirected == null) {
                // Null when no store is set or the key is absent.
                val childDirected = dataStore?.data?.let { data -> data.map { it[CHILD_DIRECTED_KEY] }.first() }
                ConsentInformation(
                    hasUserConsent = currentCache.hasUserConsent,
                    doNotSell = currentCache.doNotSell,
                    isChildDirected = childDirected,
                    isCMPAutomationEnabled = currentCache.isCMPAutomationEnabled,
                    cmpDebugSettings = currentCache.cmpDebugSettings,
                ).also {
                    cachedInformation = it
                    latestInformation = it
                }
            } else if (currentCache != null && currentCache.isChildDirected != null) {
                currentCache.also {
                    latestInformation = it
                }
            } else {
                // Nothing cached: a default object carrying only the stored flag.
                val childDirected = dataStore?.data?.let { data -> data.map { it[CHILD_DIRECTED_KEY] }.first() }
                ConsentInformation(
                    isChildDirected = childDirected,
                ).also {
                    cachedInformation = it
                    latestInformation = it
                }
            }
        }
    }

    /**
     * Removes every key in the store, not just the flag, and does nothing before configure.
     */
    override suspend fun clearPreferences() {
        dataStore?.edit {
            it.clear()
        }
    }

    override fun getConsentInformation(): ConsentInformation {
        return latestInformation ?: ConsentInformation()
    }

    override suspend fun storeConsent(consentInformation: ConsentInformation) {
        XMediatorLogger.info(LogTags.CONSENT_TAG) { "Consent: $consentInformation" }

        cachedInformation = consentInformation
        // Only true is written; false clears the store so later loads read null, and a null flag
        // leaves storage alone.
        consentInformation.isChildDirected?.let { childDirected ->
            if (childDirected) {
                dataStore?.edit { it[CHILD_DIRECTED_KEY] = true }
            } else {
                clearPreferences()
            }
        }
        // With the toggle off, this replaces latestInformation with a default object.
        latestInformation = loadConsent()
    }

    override suspend fun configure(
        dataStore: PreferencesDataStore,
    ) {
        this.dataStore = dataStore
        cachedInformation?.apply {
            this.isChildDirected?.let { childDirected ->
                if (childDirected) {
                    (this@ConsentRepository).dataStore?.edit { it[CHILD_DIRECTED_KEY] = true }
                } else {
                    clearPreferences()
                }
            }
        }
    }
// endregion
// region Companion object
    companion object {
        val CHILD_DIRECTED_KEY: Preferences.Key<Boolean> =
            booleanPreferencesKey("consent_information_is_child_directed")
    }
// endregion
}
// endregion
