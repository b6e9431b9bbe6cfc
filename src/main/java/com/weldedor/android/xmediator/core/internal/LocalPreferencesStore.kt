/*
 * The developer's choice to force the ad-quality SDK's test mode on the next start.
 */
package com.weldedor.android.xmediator.core.internal

internal interface LocalPreferencesStore {
    suspend fun isForcedQualityTestMode(): Boolean

    suspend fun setForcedQualityTestMode(enabled: Boolean)
}
