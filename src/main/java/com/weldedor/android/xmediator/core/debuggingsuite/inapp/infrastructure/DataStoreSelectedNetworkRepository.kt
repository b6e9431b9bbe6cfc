/*
 * Persists the selected network as a single string preference in a DataStore. Writes go through
 * atomic edit calls, and reads map the preferences stream to that key's value, so flow observers
 * see each update or clear.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class DataStoreSelectedNetworkRepository(
    private val dataStore: DataStore<Preferences>
) : SelectedNetworkRepository {

    override suspend fun clearSelectedNetwork() {
        dataStore.edit {
            it.remove(selectedNetworkNameKey)
        }
    }

    override suspend fun readNetworkName(): String? {
        // Takes only the flow's first snapshot. It returns the name currently stored, or null if
        // none was saved or it was cleared.
        return readNetworkNameAsFlow().first()
    }

    override suspend fun readNetworkNameAsFlow(): Flow<String?> {
        return dataStore.data.map { it[selectedNetworkNameKey] }
    }

    override suspend fun update(successful: NetworkStatus.Successful) {
        dataStore.edit {
            // Only the network name is stored, so reads return a plain string rather than the
            // status object.
            it[selectedNetworkNameKey] = successful.name
        }
    }

    companion object {
        /**
         * Renaming this key would leave earlier saved selections unreadable.
         */
        private val selectedNetworkNameKey = stringPreferencesKey("selected_network_name")
    }
}
