/*
 * AdInfoUtils's reading of MAX ads and errors, in the extension form Kotlin adapters use.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

internal val MaxAd.isWaterfallMissing: Boolean get() = AdInfoUtils.isWaterfallMissing(this)

internal val MaxAd.price: Float get() = AdInfoUtils.getPrice(this)

internal fun MaxAd.describeAd(): String = AdInfoUtils.describeAd(this)

internal fun MaxError.describeError(): String = AdInfoUtils.describeError(this)
