/*
 * Models one crash event as a kotlinx.serialization class, so a generated serializer can encode
 * it. Constructor defaults fill platform, level, environment, user, tags and extra. The caller
 * must supply eventId, timestamp, release, sdk, exception and contexts. Threads and debug metadata
 * may be left null.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only eventId and debugMeta get snake_case wire names; every other property is encoded under its
 * Kotlin name.
 */
@Serializable
internal class CrashReport(
    @SerialName("event_id") val eventId: String,
    val timestamp: Long,
    val platform: String = JAVA_PLATFORM,
    val level: String = FATAL_LEVEL,
    val environment: String = PRODUCTION_ENVIRONMENT,
    val release: String,
    val sdk: SdkVersionInfo,
    val user: SentryUser = SentryUser(),
    val exception: ExceptionValues,
    val threads: ThreadValues? = null,
    @SerialName("debug_meta") val debugMeta: DebugMeta? = null,
    val contexts: CrashContexts,
    val tags: Map<String, String> = emptyMap(),
    val extra: Map<String, String> = emptyMap(),
) {
    /**
     * JAVA_PLATFORM, FATAL_LEVEL and PRODUCTION_ENVIRONMENT supply the constructor defaults above.
     */
    companion object {
        const val JAVA_PLATFORM = "java"
        const val FATAL_LEVEL = "fatal"
        const val PRODUCTION_ENVIRONMENT = "production"
        const val PLATFORM_KEY = "platform"
        const val ANDROID_KEY = "android"
        const val OS_KEY = "OS"
        const val APP_KEY = "App"
        const val APP_VERSION_KEY = "AppVersion"
        const val BUNDLE_ID_KEY = "BundleID"
        const val APP_VERSION_MISMATCH_KEY = "appVersionMismatch"
        const val IDFA_KEY = "idfa"
        const val IDFV_KEY = "idfv"
        const val REGION_FORMAT_KEY = "regionFormat"
        const val LOW_POWER_MODE_KEY = "lowPowerModeEnabled"
        const val PID_KEY = "pid"
        const val PROCESSING_TIME_KEY = "processingTime"
        const val CRASH_FROM_OLDER_VERSION_KEY = "crashFromOlderAppVersion"
    }
}
