/*
 * Stores a forced quality-test flag in a preferences data store, reading one snapshot and treating
 * an absent key as false.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class QualityTestModeStore(
    private val dataStore: SafeDataStore
) : LocalPreferencesStore {

    override suspend fun isForcedQualityTestMode(): Boolean {
        return dataStore.data
            .map { preferences ->
                preferences[FORCED_QUALITY_TEST_MODE_KEY]
            }
            .first() ?: false
    }

    override suspend fun setForcedQualityTestMode(enabled: Boolean) {
        dataStore.edit { preferences ->
            if (enabled) {
                preferences[FORCED_QUALITY_TEST_MODE_KEY] = true
            } else {
                // Disabling deletes the key instead of storing false; both read back as false, so
                // a disabled flag and one never set look the same.
                preferences.remove(FORCED_QUALITY_TEST_MODE_KEY)
            }
        }
    }

    private companion object {
        val FORCED_QUALITY_TEST_MODE_KEY = booleanPreferencesKey("x3m_ad_quality_test_mode_forced")
    }
}
