/*
 * Loads a banner ad for a waterfall instance by asking the adapter config to create an adapter at
 * this factory's banner size, passing the instance's params, the application and a weak reference
 * to the activity.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.lang.ref.WeakReference

internal class BannerLoadableFactory(
    val size: Banner.Size
) : AdLoader {

    /**
     * A creation error is passed through unchanged. A success is cast to BannerAdapter and wrapped
     * so it can be returned as a Loadable; a value of another type would throw ClassCastException.
     */
    override suspend fun loadAd(
        adapterConfig: AdapterConfig,
        adapterConfiguration: WaterfallAdapterConfiguration,
        application: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Loadable> =
        when (val result = adapterConfig.create(size, adapterConfiguration.params, application, activity)) {
            is Either.Error -> result.error.error()
            is Either.Success -> BannerAdapterWrapper(result.value as BannerAdapter).success()
        }
}
