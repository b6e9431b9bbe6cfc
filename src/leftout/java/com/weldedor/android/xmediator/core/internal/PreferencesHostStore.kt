/*
 * Keeps the known host list and the current host in a preferences data store. The list is stored
 * as one JSON string under savedHostsKey and decoded with Gson on read, while the current host is
 * a plain string under currentHostKey. Writes suspend and swallow failures after logging them.
 * Both reads block the calling thread until the store emits its first snapshot.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

internal class PreferencesHostStore(private val dataStore: AppDataStore) : HostStore {
    internal val gson = Gson()

    override suspend fun saveHosts(hosts: ArrayList<String>) {
        try {
            dataStore.edit(SaveHostsAction(this, hosts))
        } catch (exception: Exception) {
            XMediatorLogger.error(HostsLogTags.tag) {
                "An error occurred while saving hosts in repository"
            }
            XMediatorLogger.debug(HostsLogTags.tag) {
                "exception: ${exception.message}"
            }
        }
    }

    /**
     * Returns null both when no list was ever saved and when the stored string cannot be parsed,
     * so callers cannot tell these two cases apart.
     */
    override fun getAll(): List<String>? {
        // runBlocking holds the calling thread until the first snapshot of the stored data
        // arrives.
        val storedHostsString: String? = runBlocking {
            dataStore
                .data
                .map { preferences -> preferences[savedHostsKey] }
                .first()
        }

        if (storedHostsString == null) return null

        val storedHosts: List<String>? = try {
            // A TypeToken subclass keeps the List<String> element type at runtime, which a plain
            // class literal would lose to erasure.
            val type = HostListTypeToken().type
            gson.fromJson<List<String>>(storedHostsString, type)
        } catch (exception: Exception) {
            XMediatorLogger.error(HostsReadLogTags.tag) {
                "An error occurred while retreiving hosts"
            }
            null
        }

        XMediatorLogger.debug(HostsReadLogTags.tag) {
            "get all hosts: $storedHosts"
        }

        return storedHosts
    }

    override suspend fun saveCurrentHost(host: String) {
        try {
            dataStore.edit(
                SaveCurrentHostAction(host),
            )
        } catch (exception: Exception) {
            XMediatorLogger.error(HostsLogTags.tag) {
                "An error occurred while saving current host in repository"
            }
            XMediatorLogger.debug(HostsLogTags.tag) {
                "exception: ${exception.message}"
            }
        }
    }

    /**
     * Returns null if no current host was ever saved, and blocks the calling thread like getAll.
     */
    override fun getCurrentHost(): String? =
        runBlocking {
            dataStore
                .data
                .map { preferences -> preferences[currentHostKey] }
                .first()
        }

    private class HostListTypeToken : TypeToken<List<String>>()

    companion object {
        val savedHostsKey: Preferences.Key<String> = stringPreferencesKey("x3m_saved_hosts")
        val currentHostKey: Preferences.Key<String> = stringPreferencesKey("x3m_current_host")
    }
}
