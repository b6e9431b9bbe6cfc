/*
 * Keeps each ad impression in the session stats database, and, once the ad is closed, how long it
 * was on screen.
 */
package com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room

import com.weldedor.android.xmediator.core.internal.ImpressionDao

internal class RoomImpressionEventRepository(private val dao: ImpressionDao) {

    suspend fun addImpression(impression: ImpressionEntity) {
        dao.insert(impression)
    }

    suspend fun updateDuration(impressionId: String, duration: Long) {
        dao.updateDuration(impressionId, duration)
    }
}
