/*
 * Holds one mediated network for the SDK. The network is initialized once, with the parameters the
 * mediation server gave for it, and later initialize calls answer with the first outcome. The
 * adapters of each ad format are created through it; a network that is not initialized yet is
 * initialized first with the instance's parameters.
 */
package com.drabenex.xmediator.core.domain.mediation

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import java.lang.ref.WeakReference
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MediationNetworkWrapper(
    val className: String,
    val network: MediationNetwork,
) {
    private val mutex = Mutex()
    private var result: Either<AdapterLoadError, Unit>? = null

    val isInitialized: Boolean get() = result is Either.Success

    suspend fun initialize(
        params: Map<String, Any?>,
        context: Context,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> = mutex.withLock {
        result?.takeIf { it is Either.Success } ?: network.initialize(params, context, activityRef).also { result = it }
    }

    suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> = ensureInitialized(params, application, activityRef)
        ?: network.createInterstitialAdapter(params, application, activityRef)

    suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> = ensureInitialized(params, application, activityRef)
        ?: network.createRewardedAdapter(params, application, activityRef)

    suspend fun createAppOpenAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, AppOpenAdapter> = ensureInitialized(params, application, activityRef)
        ?: network.createAppOpenAdapter(params, application, activityRef)

    suspend fun createBannerAdapter(
        size: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> = ensureInitialized(params, application, activityRef)
        ?: network.createBannerAdapter(size, params, application, activityRef)

    suspend fun createNativeAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, NativeAdapter> = ensureInitialized(params, application, activityRef)
        ?: network.createNativeAdapter(params, application, activityRef)

    /**
     * Null when the network is ready; otherwise the initialization error to answer with.
     */
    private suspend fun ensureInitialized(
        params: Map<String, Any?>,
        application: Application,
        activityRef: WeakReference<Activity>,
    ): Either.Error<AdapterLoadError>? {
        if (isInitialized) return null
        return when (val init = initialize(params, application, activityRef)) {
            is Either.Error -> error(init.error)
            is Either.Success -> null
        }
    }
}
