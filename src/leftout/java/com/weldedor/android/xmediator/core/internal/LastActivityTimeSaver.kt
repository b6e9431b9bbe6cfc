/*
 * Writes the current time under the last-activity key inside one DataStore edit, and stores the
 * written value in the service's lastActivity.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.edit

internal class LastActivityTimeSaver(
    private val service: GlobalStatService,
) {
    suspend fun saveLastActivityTime() {
        val key = GlobalStatService.lastActivityTime
        service.dataStore.edit { preferences ->
            service.writeCurrentTime(preferences, key) { service.lastActivity = it }
        }
    }
}
