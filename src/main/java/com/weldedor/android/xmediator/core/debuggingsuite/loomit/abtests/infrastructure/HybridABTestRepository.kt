/*
 * Keeps the latest A/B tests in memory and persists each test's default and forced user groups to
 * DataStore as JSON maps from test id to group. save() replaces entries in the in-memory list by
 * id and writes a default group only when no forced group already covers that id. The getters
 * block on DataStore, while the writers are suspend functions. All DataStore failures are
 * swallowed.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.infrastructure

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

internal class HybridABTestRepository(
    private val dataStore: DataStore<Preferences>,
) : ABTestRepository {
    companion object {
        val FORCED_AB_TESTS_KEY = stringPreferencesKey("forcedABTests")
        val DEFAULT_AB_TESTS_KEY = stringPreferencesKey("defaultABTests")
    }

    /**
     * In-memory only and unique by id through save(); list() returns a copy.
     */
    private val abTests: MutableList<ABTest> = mutableListOf()
    private val gson = Gson()

    /**
     * Adds or replaces this test's entry in the map stored under the key, keeping other entries.
     */
    private suspend fun saveDefaultGroup(test: ABTest) {
        try {
            dataStore.edit {
                @Suppress("UNCHECKED_CAST")
                val saved = it[DEFAULT_AB_TESTS_KEY]?.let { json ->
                    gson.fromJson(json, MutableMap::class.java) as Map<String, String>?
                }.orEmpty()
                it[DEFAULT_AB_TESTS_KEY] = gson.toJson(saved + ("${test.id}" to test.userGroup))
            }
        } catch (_: Exception) {
            // errors are ignored
        }
    }

    /**
     * Blocks the calling thread until DataStore emits. Returns null when the key is absent or the
     * JSON does not parse.
     */
    override fun getDefaultGroups(): Map<String, String>? {
        val json = runBlocking {
            dataStore.data.map { it[DEFAULT_AB_TESTS_KEY] }.first()
        } ?: return null

        return try {
            @Suppress("UNCHECKED_CAST")
            gson.fromJson(json, MutableMap::class.java) as Map<String, String>
        } catch (_: Exception) {
            null
        }
    }

    override fun getForcedGroups(): Map<String, String>? {
        val json = runBlocking {
            dataStore.data.map { it[FORCED_AB_TESTS_KEY] }.first()
        } ?: return null

        return try {
            @Suppress("UNCHECKED_CAST")
            gson.fromJson(json, MutableMap::class.java) as Map<String, String>
        } catch (_: Exception) {
            null
        }
    }

    override fun list(): List<ABTest> {
        return abTests.toList()
    }

    /**
     * Reads the forced map, drops the entry whose key equals the id as text, and writes the rest
     * back. If nothing is stored, Gson yields null, the cast fails and no write happens.
     */
    override suspend fun removeForcedGroup(abTestId: Int) {
        try {
            val json = dataStore.data.map { it[FORCED_AB_TESTS_KEY] }.first()
            @Suppress("UNCHECKED_CAST")
            val savedAbTests = gson.fromJson(json, Map::class.java) as Map<String, String>
            val finalResponse = savedAbTests.filter { it.key != "$abTestId" }
            dataStore.edit {
                it[FORCED_AB_TESTS_KEY] = gson.toJson(finalResponse)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Both maps are read once before the loop. For example, id 5 with stored default and forced
     * entries keeps its default untouched, while id 6 with no default gets one written.
     */
    override suspend fun save(list: List<ABTest>) {
        val forcedGroups = getForcedGroups()
        val defaultGroups = getDefaultGroups()
        list.forEach { abTest ->

            // Check DataStore for default AB test id and user group
            if (defaultGroups?.containsKey("${abTest.id}") == true) {
                // Check DataStore for forced AB test
                if (forcedGroups?.containsKey("${abTest.id}") != true) {
                    // No forced AB test present
                    saveDefaultGroup(abTest)
                } else {
                    // There are forced AB test
                }
            } else {
                // There are no default AB test
                saveDefaultGroup(abTest)
            }

            // Upsert by id: an existing entry is replaced in place, otherwise the test is
            // appended.
            val index = abTests.indexOfFirst { it.id == abTest.id }

            if (index != -1) {
                abTests[index] = abTest
            } else {
                abTests.add(abTest)
            }
        }
    }

    override suspend fun saveForceGroup(abTestId: Int, userGroup: String) {
        try {
            // The id is stored as a JSON string key, so lookups with "${id}" match it.
            dataStore.edit {
                @Suppress("UNCHECKED_CAST")
                val saved = it[FORCED_AB_TESTS_KEY]?.let { json ->
                    gson.fromJson(json, MutableMap::class.java) as Map<String, String>?
                }.orEmpty()
                it[FORCED_AB_TESTS_KEY] = gson.toJson(saved + ("$abTestId" to userGroup))
            }
        } catch (_: Exception) {
            // errors are ignored
        }
    }
}
