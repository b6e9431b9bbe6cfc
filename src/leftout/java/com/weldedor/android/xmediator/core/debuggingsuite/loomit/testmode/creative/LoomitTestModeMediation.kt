package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.fullscreen.TestAppOpenAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.fullscreen.TestFullScreenAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline.TestBannerAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline.TestNativeAdapter
import java.lang.ref.WeakReference
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

/**
 * Test-mode network that builds test adapters from the configuration instead of contacting any ad
 * source.
 */
class LoomitTestModeMediation : MediationNetwork {

    private var initialized = false

    override suspend fun createAppOpenAdapter(
        configuration: Map<String, Any?>,
        context: Application,
        activityProvider: WeakReference<Activity>
    ): Either<AdapterLoadError, AppOpenAdapter> {
        // Generic types are erased, so this cast does not check entries and non-string values
        // reach TestLoadParams as they are. A parse error is returned unchanged and no adapter is
        // built.
        return when (val result = TestLoadParams.createFrom(configuration as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                TestAppOpenAdapter(
                    adTypeParams = result.value,
                    context = context,
                    adType = AdType.APP_OPEN
                )
            )
        }
    }

    /**
     * Only the banner adapter receives the requested size.
     */
    override suspend fun createBannerAdapter(
        adSize: BannerSize,
        configuration: Map<String, Any?>,
        context: Application,
        activityProvider: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        return when (val result = TestLoadParams.createFrom(configuration as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                TestBannerAdapter(
                    adTypeParams = result.value,
                    context = context,
                    adSize = adSize
                )
            )
        }
    }

    /**
     * Interstitial and rewarded share TestFullScreenAdapter, and only the adType passed in tells
     * them apart.
     */
    override suspend fun createInterstitialAdapter(
        configuration: Map<String, Any?>,
        context: Application,
        activityProvider: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        return when (val result = TestLoadParams.createFrom(configuration as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                TestFullScreenAdapter(
                    adTypeParams = result.value,
                    context = context,
                    adType = AdType.INTERSTITIAL
                )
            )
        }
    }

    override suspend fun createNativeAdapter(
        configuration: Map<String, Any?>,
        context: Application,
        activityProvider: WeakReference<Activity>
    ): Either<AdapterLoadError, NativeAdapter> {
        return when (val result = TestLoadParams.createFrom(configuration as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                TestNativeAdapter(
                    adTypeParams = result.value,
                    context = context,
                )
            )
        }
    }

    override suspend fun createRewardedAdapter(
        configuration: Map<String, Any?>,
        context: Application,
        activityProvider: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        return when (val result = TestLoadParams.createFrom(configuration as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                TestFullScreenAdapter(
                    adTypeParams = result.value,
                    context = context,
                    adType = AdType.REWARDED
                )
            )
        }
    }

    override suspend fun initialize(
        configuration: Map<String, Any?>,
        context: Context,
        activityProvider: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        return when (val result = TestInitParams.createFrom(configuration)) {
            is Either.Error -> error(result.error)
            is Either.Success -> {
                val initParams = result.value
                when {
                    // Failure is checked before the delay, so a failing init returns at once and
                    // leaves initialized unchanged.
                    initParams.initFailed -> error(AdapterLoadError.Initialization)
                    else -> {
                        // Simulates start-up time: init_time "1500" suspends for 1.5 seconds. The
                        // flag is set only after the wait, so isInitialized reports false
                        // meanwhile, and a cancelled coroutine never sets it.
                        delay(initParams.initTime.toDuration(DurationUnit.MILLISECONDS))
                        initialized = true
                        success(Unit)
                    }
                }
            }
        }
    }

    /**
     * Ignores configuration and reports whether any earlier initialize call completed. The flag is
     * never reset.
     */
    override suspend fun isInitialized(
        configuration: Map<String, Any?>,
        context: Context
    ): Either<AdapterLoadError, Boolean> = success(initialized)
}
