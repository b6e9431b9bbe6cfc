/*
 * Keeps consent state in memory and persists only the child-directed flag in a preferences
 * DataStore. Construction launches ConsentInformationLoader on a new scope on the IO dispatcher.
 * fetchConsent builds the current consent from the cached value,
 * filling a missing child-directed flag from the store. saveConsentInformation caches the new
 * value, writes or clears the stored flag, and then refreshes through fetchConsent. Until
 * loadConsent supplies the store, dataStore is null, so reads give a null flag and writes are
 * skipped.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class ConsentInformationManager: ConsentRepository {

    companion object {
        val CHILD_DIRECTED_KEY: Preferences.Key<Boolean> = booleanPreferencesKey("consent_information_is_child_directed")

        fun formatConsent(consentInformation: ConsentInformation): String = "Consent: $consentInformation"
    }

    /**
     * The loader runs asynchronously, so construction returns before it finishes.
     */
    init {
        CoroutineScope(Dispatchers.IO).launch {
            ConsentInformationLoader(this@ConsentInformationManager).load()
        }
    }

    private var consentString: String? = null
    private var listener: ConsentListener? = null
    internal var consentInformation: ConsentInformation? = null

    private var dataStore: DataStore<Preferences>? = null

    private var cachedConsent: ConsentInformation? = null

    override suspend fun fetchConsent(): ConsentInformation {
        // With the toggle off, a default ConsentInformation is returned and nothing is cached or
        // read.
        if (!XMediatorToggles.isConsentInformationEnabled) {
            return ConsentInformation()
        }

        cachedConsent?.let {
            // A cached non-null flag wins without touching the store; for example, cached
            // isChildDirected=false is returned as is.
            if (it.isChildDirected != null) {
                return@fetchConsent it.also { consentInformation = it }
            }

            // The cached consent has no child-directed flag, so the stored one is used.
            val isChildDirected: Boolean? =
                dataStore?.data?.map { preferences -> preferences[CHILD_DIRECTED_KEY] }?.first()
            // Every field but isChildDirected comes from the cache. The flag stays null if the
            // store is absent or lacks the key, so the next call reads the store again.
            val mergedConsent = ConsentInformation(
                hasUserConsent = it.hasUserConsent,
                doNotSell = it.doNotSell,
                isChildDirected = isChildDirected,
                isCMPAutomationEnabled = it.isCMPAutomationEnabled,
                cmpDebugSettings = it.cmpDebugSettings
            )
            cachedConsent = mergedConsent
            consentInformation = mergedConsent
            return@fetchConsent mergedConsent
        }

        // With no cache, only the stored flag is known. The result is cached, so later calls take
        // the branch above. A consent saved while the store was read (the loader runs beside the
        // first save) is kept rather than replaced by this default.
        val isChildDirected: Boolean? =
            dataStore?.data?.map { preferences -> preferences[CHILD_DIRECTED_KEY] }?.first()
        return synchronized(this) {
            cachedConsent ?: ConsentInformation(isChildDirected = isChildDirected).also { cachedConsent = it }
        }.also { consentInformation = it }
    }

    override fun getStoredConsent(): ConsentListener? = listener

    override fun applyConsentData(consentListener: ConsentListener) {
        listener = consentListener
    }

    override fun getConsentSource(): String? = consentString

    override suspend fun clearConsent() {
        dataStore?.edit { preferences -> preferences.remove(CHILD_DIRECTED_KEY) }
    }

    override fun setConsentSource(consentSource: String) {
        consentString = consentSource
    }

    /**
     * Unlike fetchConsent this never suspends: it gives the last value set by fetchConsent or
     * save, or a default.
     */
    override fun getConsentInformation(): ConsentInformation {
        return consentInformation ?: ConsentInformation()
    }

    override suspend fun saveConsentInformation(consentInformation: ConsentInformation) {
        XMediatorLogger.info(Category.consent) { formatConsent(consentInformation) }
        val isChildDirected = consentInformation.isChildDirected

        synchronized(this) { cachedConsent = consentInformation }

        // A null flag leaves the store untouched; true is persisted and false clears the key.
        isChildDirected?.let {
            if (isChildDirected) {
                dataStore?.edit { preferences -> preferences[CHILD_DIRECTED_KEY] = true }
            } else {
                clearConsent()
            }
        }
        // Re-fetching merges the new cache with the store, so a save with a null flag still picks
        // up a stored one.
        this.consentInformation = fetchConsent()

    }

    /**
     * This replays a flag saved before the store existed. For example, a save with
     * isChildDirected=true made while dataStore was null skipped its edit, and the edit is done
     * here.
     */
    override suspend fun loadConsent(safeDataStore: SafeDataStore) {
        dataStore = safeDataStore
        cachedConsent?.let {
            val isChildDirected = it.isChildDirected
            if (isChildDirected != null) {
                if (isChildDirected) {
                    dataStore?.edit { preferences -> preferences[CHILD_DIRECTED_KEY] = true }
                } else {
                    clearConsent()
                }
            }
        }
    }
}
