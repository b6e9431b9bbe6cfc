package io.garrivo.analytics.collector

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.TimeUnit

/**
 * Device identifier bundle.
 *
 *  - `gaid` - Google Advertising ID (resettable by the user).
 *  - `asid` - App Set ID, scoped to the app + developer account.
 *  - `android_id` - Settings.Secure.ANDROID_ID, raw value, the last hardware-id
 *    fallback before the caller-supplied fallback id.
 *  - `deviceId` + `deviceIdType` - the single derived identifier, serialized as
 *    `device_id`. Resolved with the priority
 *    gaid -> asid -> android_id -> the fallback id.
 */
public data class DeviceIdentifiers(
    val deviceId: String,
    /** `gaid` | `asid` | `aid`, or `null` when no hardware id was available. */
    val deviceIdType: String?,
    val gaid: String?,
    val asid: String?,
    val androidId: String?,
) {
    /**
     * Serializes the identifiers to a JSON object.
     */
    public fun toJson(): String = Json.INSTANCE.stripBraces(
        Json.INSTANCE.toJsonString(
            mapOf(
                "device_id" to deviceId,
                "device_id_type" to deviceIdType,
                "gaid" to gaid,
                "asid" to asid,
                "android_id" to androidId,
            ),
        ),
    )

    public companion object {
        /** Google's null-device sentinel, treated as "no advertising id". */
        public const val NULL_GAID: String = "00000000-0000-0000-0000-000000000000"

        /**
         * Pure resolver of the identifier hierarchy - no Android calls.
         *
         * @param gaid raw GAID.
         * @param limitAdTracking Google's ad-tracking-limited flag; when true the GAID is dropped.
         * @param appSetId raw App Set ID.
         * @param androidId raw Settings.Secure.ANDROID_ID.
         * @param fallbackDeviceId the id used when no hardware id exists.
         */
        public fun resolve(
            gaid: String?,
            limitAdTracking: Boolean,
            appSetId: String?,
            androidId: String?,
            fallbackDeviceId: String,
        ): DeviceIdentifiers {
            // A limited, blank or NULL_GAID advertising id is dropped entirely, so it is never
            // reported even in the gaid field.
            val validGaid = gaid?.takeIf { !limitAdTracking && it.isNotBlank() && it != NULL_GAID }
            // The App Set ID is checked against the same NULL_GAID sentinel.
            val validAsid = appSetId?.takeIf { it.isNotBlank() && it != NULL_GAID }
            val validAndroidId = androidId?.takeIf { it.isNotBlank() }

            // Branch order is the priority. Only the fallback yields a null deviceIdType and null
            // raw ids. Example: tracking limited, asid present, then deviceId is the asid, type
            // "asid", gaid null.
            return when {
                // A winning GAID still carries the other valid ids alongside it.
                validGaid != null -> DeviceIdentifiers(validGaid, "gaid", validGaid, validAsid, validAndroidId)
                validAsid != null -> DeviceIdentifiers(validAsid, "asid", null, validAsid, validAndroidId)
                validAndroidId != null -> DeviceIdentifiers(validAndroidId, "aid", null, null, validAndroidId)
                else -> DeviceIdentifiers(fallbackDeviceId, null, null, null, null)
            }
        }

        /**
         * Resolves all identifiers from the device. Blocks on [AdvertisingIdClient]
         * and the App Set ID task (waited for up to 5 seconds).
         *
         * Must run off the main thread.
         */
        @SuppressLint("HardwareIds")
        public fun fetchIdentifiers(context: Context, fallbackDeviceId: String): DeviceIdentifiers {
            // Any thrown failure becomes null, so resolution falls through to the next identifier.
            val adInfo = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context) }.getOrNull()
            val appSetId = runCatching {
                // Past 5 seconds the await throws, which is caught and leaves the App Set ID null.
                Tasks.await(AppSet.getClient(context).appSetIdInfo, 5, TimeUnit.SECONDS).id
            }.getOrNull()
            val androidId = runCatching {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }.getOrNull()
            // Without ad info, limitAdTracking defaults to false, which is harmless since gaid is
            // then null too.
            return resolve(
                gaid = adInfo?.id,
                limitAdTracking = adInfo?.isLimitAdTrackingEnabled ?: false,
                appSetId = appSetId,
                androidId = androidId,
                fallbackDeviceId = fallbackDeviceId,
            )
        }
    }
}
