package com.drabenex.xmediator.core.utils.logging.service

import android.app.Application
import com.drabenex.xmediator.core.utils.logging.Level
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.SessionIdProvider
import com.weldedor.android.xmediator.core.internal.SuspendActionSource
import com.weldedor.android.xmediator.core.internal.SuspendableTask
import com.weldedor.android.xmediator.core.internal.TtlProvider
import com.weldedor.android.xmediator.core.internal.UserPropertiesStore
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

internal class LogsFormatterService(
    private val testMode: Boolean,
    private val verboseMode: Boolean,
    private val appConfig: AppDetails,
    private val application: Application,
    private val clock: TtlProvider,
    private val userProperties: UserPropertiesStore,
    private val xifaProvider: SuspendActionSource,
    private val sessionProvider: SessionIdProvider,
    private val deviceInfoProvider: SuspendableTask,
) {

    private val timestampFormat = SimpleDateFormat("MMM dd HH:mm:ss", Locale.ENGLISH)
    private val millisFormat = SimpleDateFormat("ssSSS", Locale.ENGLISH)

    private val values = ConcurrentHashMap<String, String>()

    companion object {
        const val UNKNOWN = "#"
    }

    suspend fun init() {
        values["test"] = testMode.toString()
        values["verbose"] = verboseMode.toString()
        values["platform"] = "Android"
        values["app_version"] = appConfig.appVersion
        values["sdk_version"] = "1.174.1"
        values["app_key"] = appConfig.appKey
        values["device_type"] = deviceInfoProvider.run().deviceType
        values["os_version"] = deviceInfoProvider.run().osVersion
        values["country"] = LogsFormatterServiceKt.getDeviceCountry(application)
        values["xifa"] = xifaProvider.getId()
        values["xifa_short"] = xifaProvider.getId().substringBefore("-")
    }

    fun format(
        template: String,
        timestamp: Long?,
        level: Level,
        category: String,
        message: String
    ): String {
        val singleLineMessage = message
            .replace("\n", " | ") // Newline
            .replace("\u000B", " | ") // Vertical tab
            .replace("\u000C", " | ") // Form feed
            .replace("\r", " | ") // Carriage return
            .replace("\u0085", " | ") // Next line
            .replace("\u2028", " | ") // Line separator
            .replace("\u2029", " | ") // Paragraph separator

        val values = mapOf(
            "category" to category,
            "rfc3164_level" to LogsFormatterServiceKt.toRfcCode(level),
            "level" to LogsFormatterServiceKt.toReadableName(level),
            "message" to singleLineMessage,
        ).toMutableMap().apply {
            // Timestamp-based values are only filled in here when a timestamp is given
            timestamp?.let {
                this["rfc3164_timestamp"] = timestampFormat.format(it)
                this["millis"] = millisFormat.format(it)
            }
        }

        val pattern = Pattern.compile("%\\{([^}]+)\\}")
        val matcher = pattern.matcher(template)
        val result = StringBuffer()
        while (matcher.find()) {
            val match = matcher.group(1) ?: continue
            // Message values first, then the values collected on init, then the ones computed on demand
            val value = values[match] ?: this.values[match] ?: when (match) {
                "rfc3164_timestamp" -> timestampFormat.format(clock.now())
                "millis" -> millisFormat.format(clock.now())
                "user_id" -> userProperties.userProperties.get().userId.orEmpty()
                "session_id_short" -> sessionProvider.currentSessionId().substringBefore("-")
                "session_id" -> sessionProvider.currentSessionId()
                else -> null
            } ?: UNKNOWN
            matcher.appendReplacement(result, Matcher.quoteReplacement(value))
        }
        matcher.appendTail(result)
        return result.toString()
    }
}
