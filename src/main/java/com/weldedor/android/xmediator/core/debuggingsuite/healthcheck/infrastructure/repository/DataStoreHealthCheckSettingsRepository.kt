/*
 * Keeps the user's auto-badge choice in a StateFlow that is backed by a DataStore boolean, written
 * only when the badge is disabled. The flow starts at the default of true, and an init coroutine
 * then replaces it with the value from the first DataStore snapshot. setAutoBadgeEnabledByUser
 * updates the flow first and then persists the change.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckSettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DataStoreHealthCheckSettingsRepository(
    private val dataStore: DataStore<Preferences>,
    scope: CoroutineScope = CoroutineScope(Dispatchers.Default),
) : HealthCheckSettingsRepository {

    companion object {
        /**
         * The key records "disabled", so a missing key means enabled, which matches the default.
         */
        private val autoBadgeDisabledKey = booleanPreferencesKey("x3m_health_check_auto_badge_disabled")
        const val DEFAULT_AUTO_BADGE_ENABLED_BY_USER = true
    }

    private val mutableAutoBadgeEnabledByUser = MutableStateFlow(DEFAULT_AUTO_BADGE_ENABLED_BY_USER)

    private val autoBadgeMutex = Mutex()

    override fun getAutoBadgeEnabledByUser(): StateFlow<Boolean> = mutableAutoBadgeEnabledByUser.asStateFlow()

    init {
        scope.launch {
            // first() reads one snapshot only, so later edits made to the DataStore elsewhere do
            // not reach the flow.
            autoBadgeMutex.withLock {
                val disabled = dataStore.data.first()[autoBadgeDisabledKey] ?: false
                mutableAutoBadgeEnabledByUser.value = !disabled
            }
        }
    }

    override suspend fun setAutoBadgeEnabledByUser(enabled: Boolean) = autoBadgeMutex.withLock {
        mutableAutoBadgeEnabledByUser.value = enabled
        dataStore.edit { preferences ->
            if (enabled) {
                // Enabling removes the key instead of writing false, so storage holds a value only
                // for the non-default state.
                preferences.remove(autoBadgeDisabledKey)
            } else {
                preferences[autoBadgeDisabledKey] = true
            }
        }
        Unit
    }
}
