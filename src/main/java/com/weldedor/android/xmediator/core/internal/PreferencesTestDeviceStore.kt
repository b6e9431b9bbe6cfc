/*
 * Stores one test-device flag in a preferences data store, reading it from the first emitted
 * snapshot and writing it through edit.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class PreferencesTestDeviceStore(private val dataStore: SafeDataStore) : TestDeviceStore {
    /**
     * A flag that was never written reads as false.
     */
    override suspend fun isTestDevice() =
        dataStore.data.map { preferences -> preferences[isTestDeviceKey] }.first() ?: false

    override suspend fun setTestDevice(settings: TestDeviceSettings) {
        dataStore.edit { preferences -> preferences[isTestDeviceKey] = settings.isTestDevice }
    }

    companion object {
        val isTestDeviceKey: Preferences.Key<Boolean> = booleanPreferencesKey("is_test_device")
    }
}
