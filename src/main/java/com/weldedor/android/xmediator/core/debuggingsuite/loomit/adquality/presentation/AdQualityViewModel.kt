/*
 * Drives the ad-quality debug screen. On construction it launches a coroutine that checks the
 * global toggle and the injected service, reads the first emitted configuration from the
 * repository, keeps it in a private State and publishes an AdQualityUI to a state flow.
 * toggleTestModeOverride flips the override flag behind testModeOverride and republishes the UI
 * with a restart notice. The test-mode value captured at start stays fixed, so the integration
 * tools only change after a restart. onCleared cancels the scope, which stops any pending work.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation

import kotlin.coroutines.CoroutineContext
import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.EmptyAdQualityService
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.AdQualityConfig
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import com.weldedor.android.xmediator.core.internal.LocalPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AdQualityViewModel(
    private val service: AdQualityService,
    private val repository: DebuggingSuiteRepository,
    private val testModeOverride: LocalPreferencesStore,
    private val scope: CoroutineScope = CoroutineScope(DispatcherProvider().defaultDispatcher.value as CoroutineContext),
) : AdQualityContract {

    /**
     * Mutable holder written by the init and toggle coroutines; while configuration or service is
     * null, updateUI returns Disabled.
     */
    private data class State(
        var configuration: AdQualityConfig? = null,
        var service: AdQualityService? = null,
        var isTestModeEnabledForCurrentSession: Boolean = false,
        var showRestartNotice: Boolean = false,
    )

    /**
     * True only when toggles["test"] is a String equal to "true" in any case, so "TRUE" counts. A
     * Boolean true or a missing key gives false, because the safe cast yields null.
     */
    private fun isTestModeEnabled(config: AdQualityConfig): Boolean =
        (config.params["test"] as? String)?.equals("true", ignoreCase = true) == true

    /**
     * Holds NotInitialized until the init coroutine replaces it; callers see it only through the
     * read-only adQualityUI flow.
     */
    private val mutableUiState = MutableStateFlow<AdQualityUI>(AdQualityUI.NotInitialized)
    override fun getAdQualityUI(): Flow<AdQualityUI> = mutableUiState

    private val state: State = State()
    private val toggleMutex = Mutex()

    init {
        // Runs on the scope's dispatcher, so the suspending repository read never blocks
        // construction.
        scope.launch { mutableUiState.value = createInitialState() }
    }

    private suspend fun createInitialState(): AdQualityUI {
        if (isDisabled()) return AdQualityUI.Disabled

        // first() takes a single emission, so later configuration changes are not observed; a null
        // first value yields Disabled.
        val config = repository.getAdQualityConfiguration().first()
            ?: return AdQualityUI.Disabled

        state.configuration = config
        state.service = service

        // Captured once for the session: true if the config enables test mode or the override flag
        // was already set when the screen opened.
        state.isTestModeEnabledForCurrentSession = isTestModeEnabled(config) || testModeOverride.isForcedQualityTestMode()
        state.showRestartNotice = false

        return updateUI()
    }

    override fun toggleTestModeOverride() {
        // Does nothing before the configuration loads, or when the configuration already enables
        // test mode and the override has no effect.
        state.configuration?.takeIf { !isTestModeEnabled(it) } ?: return
        scope.launch { toggleMutex.withLock {
            // Reads the current flag and writes its negation, so false becomes setForcedQualityTestMode(true)
            // and the next call turns it back off.
            val wasOverriding = testModeOverride.isForcedQualityTestMode()
            testModeOverride.setForcedQualityTestMode(!wasOverriding)
            // Once set, the notice stays on for the rest of this view model's life.
            state.showRestartNotice = true
            mutableUiState.value = updateUI()
        } }
    }

    override fun onCleared() {
        scope.cancel()
    }

    private suspend fun updateUI(): AdQualityUI {
        val configuration = state.configuration ?: return AdQualityUI.Disabled
        val activeService = state.service ?: return AdQualityUI.Disabled
        // moduleName keeps the text after the last dot, so "x.y.Z" gives "Z"; a name without a dot
        // is used whole.
        val className = configuration.className
        return AdQualityUI.Enabled(
            moduleName = className.substringAfterLast('.'),
            moduleVersion = activeService.sdkVersion,
            adapterVersion = activeService.adapterVersion,
            testModeUI = createTestModeUI(configuration),
            integrationTools = getIntegrationTools(className),
            integrationToolError = getIntegrationToolError(className),
        )
    }

    private suspend fun createTestModeUI(config: AdQualityConfig): AdQualityTestModeUI =
        if (isTestModeEnabled(config))
            AdQualityTestModeUI(statusText = "Enabled by configuration", buttonText = null, noticeText = null)
        else {
            // The override flag is read again on every update, unlike the session value, so the
            // button label follows each toggle.
            val isUserForcing = testModeOverride.isForcedQualityTestMode()
            val statusText = when {
                // After a toggle the status shows the state for the next launch, not the current
                // one.
                state.showRestartNotice && isUserForcing -> "Will be enabled after restart"
                state.showRestartNotice && !isUserForcing -> "Will be disabled after restart"
                isUserForcing -> "Enabled by override"
                else -> "Disabled"
            }
            AdQualityTestModeUI(
                statusText = statusText,
                buttonText = when {
                    isUserForcing -> "Stop forcing"
                    else -> "Force test mode"
                },
                noticeText = when {
                    state.showRestartNotice -> "Restart the app for this change to take effect."
                    else -> null
                },
            )
        }


    private fun isDisabled(): Boolean {
        if (!XMediatorToggles.isAdQualityEnabled()) return true
        if (service is EmptyAdQualityService) return true
        return false
    }

    private fun getIntegrationTools(className: String): List<IntegrationTool> {
        // Case-insensitive substring match; any other SDK gets neither tools nor an error message.
        if (!className.contains("AppHarbr", ignoreCase = true))
            return emptyList()

        // Integration tools require test mode to be enabled
        // Only return dashboard tools if test mode is enabled in the current session
        return if (state.isTestModeEnabledForCurrentSession) {
            listOf(
                IntegrationTool(
                    title = "AdMob Dashboard",
                    action = { openAdMobDashboard() },
                ),
                IntegrationTool(
                    title = "GAM Dashboard",
                    action = { openGamDashboard() },
                ),
                IntegrationTool(
                    title = "LevelPlay Dashboard",
                    action = { openLevelPlayDashboard() },
                ),
                IntegrationTool(
                    title = "MAX Dashboard",
                    action = { openMaxDashboard() },
                ),
            )
        } else {
            emptyList()
        }
    }

    private fun getIntegrationToolError(className: String): String? {
        if (!className.contains("AppHarbr", ignoreCase = true))
            return null
        // Complements getIntegrationTools: an AppHarbr SDK gets either the tool list or this
        // message, never both.
        if (!state.isTestModeEnabledForCurrentSession)
            return "AppHarbr integration tools require test mode enabled."
        return null
    }

    private fun openAdMobDashboard() {
        openAppHarbrDashboard("admob")
    }

    private fun openGamDashboard() {
        openAppHarbrDashboard("gam")
    }

    private fun openLevelPlayDashboard() {
        openAppHarbrDashboard("levelplay")
    }

    private fun openMaxDashboard() {
        openAppHarbrDashboard("max")
    }

    private fun openAppHarbrDashboard(platform: String) {
        try {
            // Reflection lets this code run without that tool on the classpath. Any Exception is
            // swallowed, whether the class or method is missing or the call itself throws. invoke
            // gets a null receiver because it targets a static method.
            val appHarbrUtilsClass = Class.forName("com.weldedor.xmediator.tools.appharbr.utils.AppHarbrUtilsKt")
            val method = appHarbrUtilsClass.getMethod("openIntegrationDashboard", String::class.java)
            method.invoke(null, platform)
        } catch (e: Exception) {
            // If class or method not found, silently fail
        }
    }

}
