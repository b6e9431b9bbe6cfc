/*
 * An ad network the SDK mediates, created by class name from the mediation server's answer. Once
 * initialized it creates an adapter for each ad format, from the instance parameters of the
 * waterfall. Formats a network does not offer answer UnsupportedType.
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
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import java.lang.ref.WeakReference

interface MediationNetwork : InitializableNetwork {

    suspend fun isInitialized(
        configuration: Map<String, Any?>,
        context: Context,
    ): Either<AdapterLoadError, Boolean>

    suspend fun createBannerAdapter(
        adSize: BannerSize,
        configuration: Map<String, Any?>,
        context: Application,
        activityProvider: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter>

    suspend fun createInterstitialAdapter(
        configuration: Map<String, Any?>,
        context: Application,
        activityProvider: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter>

    suspend fun createRewardedAdapter(
        configuration: Map<String, Any?>,
        context: Application,
        activityProvider: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter>

    suspend fun createAppOpenAdapter(
        configuration: Map<String, Any?>,
        context: Application,
        activityProvider: WeakReference<Activity>,
    ): Either<AdapterLoadError, AppOpenAdapter> = error(AdapterLoadError.UnsupportedType)

    suspend fun createNativeAdapter(
        configuration: Map<String, Any?>,
        context: Application,
        activityProvider: WeakReference<Activity>,
    ): Either<AdapterLoadError, NativeAdapter> = error(AdapterLoadError.UnsupportedType)
}
