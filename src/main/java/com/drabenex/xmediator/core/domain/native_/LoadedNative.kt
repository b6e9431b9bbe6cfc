/*
 * A loaded native ad waiting to be shown: the waterfall's result with the network's adapter, the
 * impression session that tracks it and its logger.
 */
package com.drabenex.xmediator.core.domain.native_

import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.weldedor.android.xmediator.core.internal.NativeImpressionSession
import com.weldedor.android.xmediator.core.internal.NativeLoadResult

internal class LoadedNative(
    val loadResult: NativeLoadResult,
    val session: NativeImpressionSession,
    val logger: AdTypeLogger,
)
