/*
 * Runs fillLoop as a loadQueue task keyed by an empty string.
 */
package com.weldedor.android.xmediator.core.internal

internal suspend fun AdFillerService.runLockedBlock() {
    loadQueue.runTask("") { fillLoop() }
}
