/*
 * Runs an extra time window after a waterfall load: a coroutine waits the configured duration,
 * then cancels every loader job still tracked. Loader results that arrive in the meantime remove
 * their entry from the shared loaderJobs map, which is keyed by instance id. A success also starts
 * a repository load for that instance and posts the result on the event bus. When the map empties,
 * the window ends early, so startExtraTime must be called while loaders are still registered.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration

internal class ExtraTimeManager(
    private val scope: CoroutineScope,
    private val config: AdLoadParams,
    private val loaderJobs: ExtraTimeJobs,
    private val repository: AdRepository,
    private val eventBus: EventBus,
) {
    /**
     * Timer coroutine of the current window; it is null when none is running, which is what lets
     * startExtraTime launch a new one.
     */
    private var extraTimeJob: Job? = null

    /**
     * Returns false without starting anything when no extra time is configured or no loader jobs
     * exist. Otherwise it returns true, including when a window is already running, in which case
     * the existing timer is kept rather than restarted.
     */
    fun startExtraTime(): Boolean {
        val extraTime = config.extraTime
        if (extraTime == null) {
            XMediatorLogger.debug(Category.extraTime) { extraTimeNullMessage() }
            return false
        }
        if (loaderJobs.jobs.isEmpty()) {
            XMediatorLogger.debug(Category.extraTime) { noLoadersMessage() }
            return false
        }

        XMediatorLogger.info(Category.extraTime) { startingMessage(extraTime) }
        if (extraTimeJob == null) {
            extraTimeJob = scope.launch {
                XMediatorLogger.debug(Category.extraTime) { waitingMessage(extraTime) }
                // For example, an extraTime of 1.5 seconds waits 1500 ms here.
                delay(extraTime.inWholeMilliseconds)
                XMediatorLogger.debug(Category.extraTime) { timeoutFinishedMessage() }
                extraTimeJob?.cancel()
                extraTimeJob = null
                // The jobs are copied to a list and the map is cleared before cancelling, so the
                // cancel loop never walks the live map.
                loaderJobs.jobs.values.toList().also {
                    loaderJobs.jobs.clear()
                }.forEach {
                    it.cancel()
                }
            }
        }
        return true
    }

    fun onNetworkLoadSuccess(event: NetworkLoadEvent.LoadSuccessEvent) {
        val networkInstance = event.instance()
        XMediatorLogger.info(Category.extraTime) { successMessage(networkInstance) }
        val batch = LoaderBatch(
            listOf(networkInstance),
            networkInstance,
            event.handle,
            event
        )
        // The load runs in its own coroutine on scope, not in loaderJobs, so ending the window
        // below does not cancel it.
        scope.launch {
            loadAd(batch)
        }
        // The loader's job is kept running (noCancel) because it produced this result; only its
        // map entry is dropped.
        removeLoader(event.handle, noCancel = true)
    }

    fun onNetworkLoadFailure(event: NetworkLoadEvent.LoadFailureEvent) {
        XMediatorLogger.info(Category.extraTime) { networkFailureMessage(event) }
        // A timeout only counts as hard when the adapter leak fix is enabled; a hard timeout
        // also cancels the loader's job, any other failure just drops the loader.
        val isTimeout = event.error is AdapterLoadError.Timeout || event.error is AdapterLoadError.InitTimeout
        val hardTimeout = isTimeout && XMediatorToggles.isDestroyAdapterLeakFixEnabled()
        removeLoader(event.handle, noCancel = !hardTimeout)
    }

    /**
     * Entries are keyed by instance id, so an unknown handle removes nothing. When the last entry
     * goes, the timer is cancelled and the window closes before its duration.
     */
    private fun removeLoader(handle: LoaderHandle, noCancel: Boolean) {
        val job = loaderJobs.jobs.remove(handle.instance.instanceId)
        if (!noCancel) job?.cancel()
        if (loaderJobs.jobs.isEmpty()) {
            XMediatorLogger.debug(Category.extraTime) { noLoadersLeftMessage() }
            extraTimeJob?.cancel()
            extraTimeJob = null
            loaderJobs.jobs.values.toList().also {
                loaderJobs.jobs.clear()
            }.forEach {
                it.cancel()
            }
        }
    }

    // Logs that a soft-timed-out loader is kept until the extra time window ends.
    private fun logSoftTimeout(event: NetworkLoadEvent.LoadFailureEvent) {
        XMediatorLogger.info(Category.extraTime) { softTimeoutMessage(event) }
    }

    private suspend fun loadAd(batch: LoaderBatch) {
        // A batch with no next adapter ends here without calling the repository.
        val loadable = batch.nextAdapter() ?: return

        val ad = repository.load(
            config.placementId,
            config.adType,
            config.options,
            config.customProperties,
            batch.waterfallInstances,
            batch.handle?.instance
        )
        // Nothing is posted when the loaded ad yields no network instance.
        val eventPayload = ad.findNetworkInstance()
        if (eventPayload != null) {
            eventBus.post(LoadedAdResult(ad, loadable, eventPayload))
        }
    }

    private fun extraTimeNullMessage(): String {
        return "Extra time is null, won't start extra time"
    }

    private fun noLoadersMessage(): String {
        return "Extra time: no loaders, won't start extra time"
    }

    private fun networkFailureMessage(event: NetworkLoadEvent.LoadFailureEvent): String {
        return "Extra time: networkLoadFailure for iid:${event.handle.instance.instanceId} name:${event.handle.instance.instanceName}"
    }

    private fun startingMessage(extraTime: Duration): String {
        return "Starting extra time: $extraTime"
    }

    private fun successMessage(networkInstance: WaterfallInstance.NetworkWaterfallInstance): String {
        return "Extra time: networkLoadSuccess for iid:${networkInstance.instance.instanceId} name:${networkInstance.instance.instanceId} with ecpm: ${networkInstance.ecpm}"
    }

    private fun softTimeoutMessage(event: NetworkLoadEvent.LoadFailureEvent): String {
        return "Extra time: soft timeout for iid:${event.handle.instance.instanceId} name:${event.handle.instance.instanceName}, keeping loader until the window ends"
    }

    private fun noLoadersLeftMessage(): String {
        return "Extra time: no loaders left, finishing"
    }

    private fun waitingMessage(extraTime: Duration): String {
        return "Extra time: waiting for $extraTime"
    }

    private fun timeoutFinishedMessage(): String {
        return "Extra time: finished for timeout"
    }
}
