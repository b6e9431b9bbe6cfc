/*
 * Delivers the banner ads' events to the app on the main thread.
 */
package com.weldedor.android.xmediator.core.banner

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class BannerEventNotifier @JvmOverloads constructor(
    context: CoroutineContext = Dispatchers.Main,
) {
    private val scope = CoroutineScope(context)
}
