/*
 * Adds the session timestamp, as text, to the string set under the holder's key, creating the set
 * when absent; a timestamp already present leaves it unchanged.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences

class PreferenceSetAppender(
    private val keySource: PreferenceKeyHolder,
    private val value: SessionInfo
) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        val currentSet = preferences[keySource.key].orEmpty()
        preferences[keySource.key] = currentSet + value.timestamp.toString()
    }
}
