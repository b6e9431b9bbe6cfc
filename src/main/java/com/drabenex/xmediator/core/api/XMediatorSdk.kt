/*
 * Public entry point that forwards every call to shared objects held by AppConfigs. Initialization
 * goes to the mediator initializer, and consent reads and writes go to the consent repository.
 * User properties go to the user-properties repository, followed by a health-check notice. Writes
 * are launched as coroutines on the main dispatcher, so the calls return before saving ends.
 * Opening the debugging suite is gated by AppConfigs and then picks one of two activities.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.LoomitDebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object XMediatorSdk {
    /**
     * The consent callback defaults to ignoreResult, so callers that omit it have consent results
     * dropped.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        activity: Activity,
        appId: String,
        options: InitSettings = InitSettings(),
        onInitCompleted: (InitResult) -> Unit,
        consentInformationCallback: (MediationResult) -> Unit = ::ignoreResult
    ) = AppConfigs.mediatorInitializer.value.initialize(
        activity,
        appId,
        options,
        onInitCompleted,
        consentInformationCallback
    )

    @JvmStatic
    fun isInitialized() = AppConfigs.isSdkInitialized

    @JvmStatic
    fun getConsentInformation() = AppConfigs.consentRepository.value.getConsentInformation()

    @JvmStatic
    fun setConsentInformation(consentInformation: ConsentInformation) {
        // A new scope is created per call and the method returns at once, so a
        // getConsentInformation call made right after may not yet see this value.
        CoroutineScope(Dispatchers.Main).launch {
            AppConfigs.consentRepository.value.saveConsentInformation(consentInformation)
        }
    }

    @JvmStatic
    @Deprecated("Use granular operations on XMediatorAds.UserProperties instead.")
    fun setUserProperties(userProperties: UserProperties) {
        // The health check is notified only after the repository update has run, inside the same
        // coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            AppConfigs.userPropertiesStore.setUserProperties(userProperties)
            HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, userProperties)
        }
    }

    @JvmStatic
    fun openDebuggingSuite(context: Context) {

        // When not permitted, it returns without touching the repository or launching anything.
        if (!AppConfigs.canOpenDebuggingSuite())
            return

        val debuggingSuiteRepository = AppConfigs.debuggingSuiteRepository.value
        // Both repository calls run before isLoomitScope is queried.
        debuggingSuiteRepository.init()
        debuggingSuiteRepository.setDebuggingSuiteOpened()

        if (debuggingSuiteRepository.isLoomitScope()) {
            LoomitDebuggingSuiteActivity.launch(context)
        } else {
            DebuggingSuiteActivity.launch(context)
        }
    }

    private fun ignoreResult(result: MediationResult) {
        // no-op
    }
}
