/*
 * Produces a stream of user-info display models for a debugging screen. App details act as a gate:
 * while they are present, each user id emission becomes a model. That model combines two
 * advertising ids from separate sources, the current consent information and a one-line
 * debug-settings summary. While app details are null, a single placeholder is emitted instead.
 * Every value except the user id is re-read on each emission rather than cached.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.domain

import android.content.Context

import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.presentation.UserInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.AdvertisingIdFetcher
import com.weldedor.android.xmediator.core.internal.AdvertisingIdLoggerKt
import com.weldedor.android.xmediator.core.internal.AdvertisingIdProvider
import com.weldedor.android.xmediator.core.internal.ConsentRepository
import com.weldedor.android.xmediator.core.internal.DebugSettingsSource
import com.weldedor.android.xmediator.core.internal.SuspendActionSource
import com.weldedor.android.xmediator.core.internal.TestDeviceStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

internal class GetUserInfo(
    private val context: Context,
    private val repository: DebuggingSuiteRepository,
    private val ifaProvider: SuspendActionSource,
    private val xIfaProvider: AdvertisingIdProvider = AdvertisingIdProvider(AdvertisingIdLoggerKt::logAdvertisingIdRetrieval),
    private val consentProvider: ConsentRepository,
    private val testDeviceChecker: TestDeviceStore,
    private val developerSettings: DebugSettingsSource,
) {
    fun execute(): Flow<UserInfoUI> {
        // flatMapLatest cancels the running inner user-id flow whenever app details emit again, so
        // output always reflects the latest details.
        return repository.getAppDetails().flatMapLatest { xMediatorAppDetails ->
            if (xMediatorAppDetails != null) {
                repository.getUserId().map { userId ->
                    val ifa = withContext(Dispatchers.IO) {
                        val advertisingId = AdvertisingIdFetcher(context, xIfaProvider)
                        val ifa = advertisingId.fetch()
                        return@withContext ifa
                    }
                    // This id comes from ifaProvider, a different source from the fetch above, and
                    // is requested after that fetch completes.
                    val xIfa = ifaProvider.getId()
                    // A null user id is shown as "N/D"; consent and debug settings are read here,
                    // so a change in them only appears after the next user id emission.
                    UserInfoUI(
                        ifa = ifa,
                        xIfa = xIfa,
                        userId = userId ?: "N/D",
                        consentInformation = consentProvider.getConsentInformation(),
                        debugSetting = debugSetting(),
                    )
                }
            } else {
                // A null app detail skips the user-id flow entirely and emits one noData() model.
                flowOf(UserInfoUI.noData())
            }
        }
    }

    /**
     * Builds one line, e.g. "Test Mode: true (overridden) | Verbose: false | Test Device: true".
     * "(overridden)" appears whenever DeveloperSettingsHelper.getOverrideTestMode() is non-null.
     */
    private suspend fun debugSetting(): String {
        val isTestMode = developerSettings.currentSettings().test
        val isVerbose = developerSettings.currentSettings().verbose
        val isTestDevice = testDeviceChecker.isTestDevice()

        // The suffix depends only on an override being set, not on whether it differs from the
        // stored test value, so an override equal to the stored value still shows "(overridden)".
        val testModeDisplay = if (DeveloperSettingsHelper.getOverrideTestMode() != null)
            "$isTestMode (overridden)" else isTestMode.toString()

        return "Test Mode: $testModeDisplay | Verbose: $isVerbose | Test Device: $isTestDevice"
    }
}
