/*
 * Reads the advertising id from Google Play services and logs the outcome through the provider. An
 * empty string is returned when ad tracking is limited or the id is null.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

internal class AdvertisingIdFetcher(
    val appContext: Context,
    val provider: AdvertisingIdProvider,
) {
   suspend fun fetch(): String {
       val adId = try {
           val advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
           val id = (when {
               advertisingInfo.isLimitAdTrackingEnabled -> null
               else -> advertisingInfo.id
           } ?: "")
           provider.log { "Retrieved advertising id successfully." }
           id
       } catch (e: Exception) {
           provider.log { "Failed to retrieve advertising id." }
           ""
       }
       return adId
   }
}
