/*
 * Simulates the network side of a test banner load. If an error code or name is configured, it
 * fails at once. Otherwise it waits loadTime on a coroutine and then reports success. After
 * destroy(), neither callback can fire.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestLoadParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal class TestBannerBehavior(
    params: TestLoadParams,
    onLoaded: () -> Unit,
    onFailed: (AdapterLoadError) -> Unit,
) {

    /**
     * The callbacks are nullable so that destroy() can release the adapter and silence any late
     * result.
     */
    private var onLoaded: (() -> Unit)? = onLoaded
    private var onFailed: ((AdapterLoadError) -> Unit)? = onFailed

    private val loadTime = params.loadTime
    private val loadErrorCode = params.loadErrorCode
    private val loadErrorName = params.loadErrorName

    private val scope = CoroutineScope(Dispatchers.Main)

    private suspend fun loadFake() {
        delay(loadTime)
        onLoaded?.invoke()
    }

    fun load() {
        // Fail when either the code or the name of the error has been provided
        if (loadErrorCode != null || !loadErrorName.isNullOrBlank()) {
            // The failure is reported synchronously, inside the caller's load() call.
            onFailed?.invoke(
                AdapterLoadError.RequestFailed(
                    adapterCode = loadErrorCode,
                    errorName = loadErrorName,
                )
            )
        } else {
            // The delay runs on the scope, so cancelling it in destroy() stops a pending success.
            scope.launch { loadFake() }
        }
    }

    fun destroy() {
        // The scope is not recreated, so this instance cannot load again after destroy().
        scope.cancel()
        onLoaded = null
        onFailed = null
    }
}
