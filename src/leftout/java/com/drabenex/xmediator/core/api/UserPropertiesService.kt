package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.InAppPurchaseSummary
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.internal.MessageFormatter
import com.weldedor.android.xmediator.core.internal.UserPropertiesHolder
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Public entry point for user properties. Each method logs the call first, then hands the change
 * to the holder. The holder's result from that change is reported to HealthCheck under
 * SdkInterface.Simplified.
 */
public class UserPropertiesService internal constructor(private val propertiesRepository: UserPropertiesHolder) {

    public fun clear() {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeClear() }
        // The change is applied inside a new coroutine on Dispatchers.Default, so this returns
        // before the repository is updated. Each call builds its own scope that is never stored,
        // so the work cannot be cancelled from here. Two calls made back to back run as separate
        // coroutines with no guaranteed order between them.
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.clear())
        }
    }

    public fun clearCustomProperties() {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeClearCustomProperties() }
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.clearCustomProperties())
        }
    }

    /**
     * Runs on the caller's thread, unlike the mutators. A value set just before may not be visible
     * yet, because its coroutine may still be pending.
     */
    public fun get(): UserProperties {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeGet() }
        return propertiesRepository.properties.get()
    }

    /**
     * Takes the same asynchronous path as clear(). The message is built through MessageFormatter
     * rather than a string template.
     */
    public fun removeCustomProperty(key: String) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeRemoveCustomProperty(key) }
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.removeCustomProperty(key))
        }
    }

    /**
     * The setCustomProperty overloads differ only in value type. Each one logs through its own
     * describe function, so the message names the overload that was called.
     */
    public fun setCustomProperty(key: String, value: Long) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeLongProperty(key, value) }
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.setCustomProperty(key, value))
        }
    }

    /**
     * A null date is passed to the holder unchanged. The log line prints it as "null".
     */
    public fun setInstallDate(date: Date?) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeSetInstallDate(date) }
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.setInstallDate(date))
        }
    }

    public fun setPurchaseSummary(summary: InAppPurchaseSummary?) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeSetPurchaseSummary(summary) }
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.setPurchaseSummary(summary))
        }
    }

    /**
     * A null id is forwarded as given, not rejected here.
     */
    public fun setUserId(id: String?) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeSetUserId(id) }
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.setUserId(id))
        }
    }

    public fun setCustomProperty(key: String, value: Int) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeIntProperty(key, value) }
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.setCustomProperty(key, value))
        }
    }

    public fun setCustomProperty(key: String, value: Boolean) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeBooleanProperty(key, value) }
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.setCustomProperty(key, value))
        }
    }

    public fun setCustomProperty(key: String, value: Double) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeDoubleProperty(key, value) }
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.setCustomProperty(key, value))
        }
    }

    public fun setCustomProperty(key: String, value: String) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeStringProperty(key, value) }
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.setCustomProperty(key, value))
        }
    }

    public fun setCustomProperty(key: String, value: Set<String>) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { describeSetProperty(key, value) }
        CoroutineScope(Dispatchers.Default).launch {
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, propertiesRepository.setCustomProperty(key, value))
        }
    }

    /**
     * These describe functions are kept internal so other classes in this module can build the
     * same log text as this class.
     */
    internal companion object {
        fun describeBooleanProperty(key: String, value: Boolean): String =
            "Called #UserProperties.setCustomProperty(Boolean) $key=$value"

        fun describeClear(): String =
            "Called #UserProperties.clear"

        fun describeClearCustomProperties(): String =
            "Called #UserProperties.clearCustomProperties"

        fun describeDoubleProperty(key: String, value: Double): String =
            "Called #UserProperties.setCustomProperty(Double) $key=$value"

        fun describeGet(): String =
            "Called #UserProperties.get"

        fun describeIntProperty(key: String, value: Int): String =
            "Called #UserProperties.setCustomProperty(Int) $key=$value"

        fun describeLongProperty(key: String, value: Long): String =
            "Called #UserProperties.setCustomProperty(Long) $key=$value"

        fun describeRemoveCustomProperty(key: String): String =
            MessageFormatter.format("Called #UserProperties.removeCustomProperty ", key)

        fun describeSetInstallDate(date: Date?): String =
            "Called #UserProperties.setInstallDate $date"

        fun describeSetPurchaseSummary(summary: InAppPurchaseSummary?): String =
            "Called #UserProperties.setPurchaseSummary $summary"

        fun describeSetProperty(key: String, value: Set<String>): String =
            "Called #UserProperties.setCustomProperty(Set<String>) $key=$value"

        fun describeSetUserId(id: String?): String =
            MessageFormatter.format("Called #UserProperties.setUserId ", id)

        fun describeStringProperty(key: String, value: String): String =
            "Called #UserProperties.setCustomProperty(String) $key=$value"
    }
}
