/*
 * Initializes one partner network from the init answer: the network is created from its adapter
 * class name (once per process) and initialized with its parameters; the outcome is logged with
 * the time it took and reported as a NetworkInitResult. scopeProvider gives the time an
 * initialization starts at.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import java.util.function.Supplier

internal class NetworkInitializer(
    private val networkProvider: CachingMediationNetworkWrapperProvider,
    private val application: Application,
    private val activityRef: WeakReference<Activity>,
) {
    val scopeProvider: Supplier<Long> = Supplier { SystemClock.elapsedRealtime() }

    suspend operator fun invoke(partner: AdQualityConfig, initTime: Long): NetworkInitResult {
        val result = when (val wrapper = networkProvider.get(partner.className)) {
            is Either.Error -> error(wrapper.error)
            is Either.Success -> wrapper.value.initialize(partner.params, application, activityRef)
        }
        val elapsed = scopeProvider.get() - initTime
        XMediatorLogger.info(Category.initialization) { "Network ${partner.name} (${partner.className}) initialized in $elapsed ms: $result" }
        return NetworkInitResult.create(partner.name, result)
    }
}
