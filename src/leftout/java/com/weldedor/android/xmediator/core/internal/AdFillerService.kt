/*
 * Drives ad loading for one owner from a replaceable fill state. start builds that state from a
 * CacheConfig, and fillAd, requestFill and the ExpiringQueue expiry and removal callbacks all
 * queue work on one dispatcher queue. The fill loop either launches one load coroutine per id the
 * state returns or arms a retry with the delay the state gives. Load outcomes come back through
 * markIdle and handleLoadFailure, which rewrite the id's entry and refresh the state. fillStatus
 * reports each entry's state, priority and age.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AdFillerService(
    owner: AdOwner,
    val settings: InterstitialLoadConfig,
    private val stateFactory: InterstitialCachedAd,
    contextHolder: CoroutineContextHolder,
    private val adConfig: AppForegroundState,
    expiringQueue: ExpiringQueue,
    private val tracker: MetricsTracker
) : AdFillerOps, ExpiringQueue.Listener {
    /**
     * Holds the retry timer: fillLoop cancels it at the start of every cycle, and scheduleRetry
     * arms it with SdkIgnite(this).
     */
    private val retryService: OwnerInitializer = FillerHelper.createFiller(
        contextHolder = contextHolder,
        owner = owner,
        appState = adConfig
    )
    private val dispatcher: TaskQueue = SerialTaskQueue()
    val loadQueue: TaskQueue = SerialTaskQueue()
    private val tag = "$owner(filler)"
    /**
     * Placeholder state built from a disabled config with no ids and zero capacity; start replaces
     * it with one built from the real config.
     */
    private var fillState: AdFiller = stateFactory.create(
        config = CacheConfig(
            clientIds = emptyList(),
            loadIds = emptyList(),
            ad = InterstitialSetting(capacity = 0, queueSize = 0),
            retryPolicy = RetryPolicy(initialRetryDelay = 1000, adFillerRetryDelay = 2, adFillerAppStateRetryDelay = 2),
            loadConcurrency = LoadConcurrency(concurrency = 0),
            placement = owner,
            enabled = false
        )
    )
    /**
     * With a SupervisorJob, one failing load coroutine does not cancel its sibling loads or the
     * scope.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + contextHolder.coroutineContext.value
    )
    val started = AtomicBoolean(false)
    val pendingFills = mutableListOf<String>()

    init {
        // Registered during construction, so expiry and removal callbacks can arrive before start
        // has run.
        expiringQueue.addListener(this)
    }

    override fun toString() = "AdRepositoryFillerServiceDefault"

    override suspend fun fillAd(id: String) {
        dispatcher.runTask("", FillAdCoroutine(this, id))
    }

    // Cancels pending retries, then starts loads for the next ids or schedules a retry when there are none.
    private suspend fun fillLoop() {
        tracker.trackFillCycle()
        retryService.cancelAndClear("RetryService is canceled")
        val ids = fillState.getFillAd()
        // A null result means nothing is to be loaded, so a retry is considered. An empty list
        // launches nothing and schedules no retry.
        if (ids != null) {
            ids.forEach { id ->
                tracker.trackLoad(id)
                // Each id loads in its own coroutine, so fillLoop, and the dispatcher task running
                // it, returns without waiting for any load.
                scope.launch {
                    AdFillerHelper.launch(id, this@AdFillerService)
                }
            }
        } else {
            retryDelay()
        }
    }

    private suspend fun retryDelay() {
        val retry = fillState.nextRetryDelay()
        // A null delay schedules no retry, so the loop runs again only when another event triggers
        // it.
        if (retry != null) {
            scheduleRetry(retry)
        }
    }

    private fun scheduleRetry(retryIn: Duration) {
        tracker.trackRetry(retryIn.inWholeMilliseconds)
        AdRepoLogger.logInfo(tag) { retryMessage(retryIn) }
        retryService.scheduleRetry(
            retryIn = retryIn.inWholeMilliseconds,
            action = SdkIgnite(this)
        )
    }

    override suspend fun start(config: CacheConfig) {
        AdRepoLogger.logInfo(tag) { startMessage(config) }
        // The state is replaced before the start task is queued, so that task and all later tasks
        // see the new config.
        fillState = stateFactory.create(config)
        dispatcher.runTask("", StartFillTask(this))
    }

    override suspend fun requestFill(id: String) {
        dispatcher.runTask("", RequestFillTask(this, id))
    }

    override fun onExpired(event: AdExpiry.ShowEvent) {
        // These callbacks are not suspending. The work is therefore launched in the scope and
        // queued on the same dispatcher as the fill and start tasks.
        scope.launch {
            dispatcher.runTask("") {
                val id = event.ad.id
                fillState.onAdRemoved(id)
                fillState.onAdExpired(id)
                fillLoop()
            }
        }
    }

    override fun onRemoved(event: AdExpiry.ShowEvent) {
        scope.launch {
            dispatcher.runTask("") {
                fillState.onAdRemoved(event.ad.id)
                fillLoop()
            }
        }
    }

    override suspend fun fillStatus(): Map<String, InterstitialAdapter2> {
        // The state is read into a local once, so a concurrent start cannot mix two states in one
        // report.
        val state = fillState
        val now = state.clock.now()
        // Age is the clock time minus the entry time, clamped at zero. For example, now 5000 and
        // time 4200 give 800, and a time ahead of the clock gives 0.
        return state.entries.mapValues { (_, entry) ->
            InterstitialAdapter2(entry.state, entry.priority, (now - entry.time).coerceAtLeast(0L))
        }
    }

    suspend fun replayPending() {
        // With nothing deferred, it returns without logging. Otherwise each id is registered with
        // the current state and the list is emptied.
        if (pendingFills.isEmpty()) return
        AdRepoLogger.logInfo(tag) { replayingMessage(this) }
        pendingFills.forEach { fillState.registerFill(it) }
        pendingFills.clear()
    }

    suspend fun markIdle(id: String) {
        AdRepoLogger.logInfo(tag) { loadSuccessMessage(id) }
        val state = fillState
        // Only a RUNNING entry becomes IDLE with NORMAL priority and a fresh time. A missing id or
        // any other state is left unchanged, but refresh still runs.
        state.entries[id]?.takeIf { it.state == AdFiller.State.RUNNING }?.let {
            state.entries[id] = it.copy(
                state = AdFiller.State.IDLE,
                priority = AdFiller.Priority.NORMAL,
                time = state.clock.now(),
            )
        }
        state.refresh()
    }

    // A no-fill either counts as a failure or parks the entry with NO_FILL priority and starts the backoff.
    suspend fun handleLoadFailure(id: String, error: LoadError) {
        AdRepoLogger.logInfo(tag) { loadFailureMessage(id, error) }
        val state = fillState
        when (error) {
            is LoadError.NoFill -> {
                // When no-fill retrying is enabled, a no-fill takes the same markFailed path as
                // any other error.
                if (state.retryNoFillEnabled.invoke()) {
                    state.markFailed(id)
                } else {
                    state.entries[id]?.takeIf { it.state == AdFiller.State.RUNNING }?.let {
                        state.entries[id] = it.copy(
                            state = AdFiller.State.IDLE,
                            priority = AdFiller.Priority.NO_FILL,
                            time = state.clock.now()
                        )
                    }
                    // The backoff timer starts and the state refreshes even when the id had no
                    // RUNNING entry to rewrite.
                    state.backoff.timer.start()
                    state.refresh()
                }
            }
            else -> state.markFailed(id)
        }
    }

}

private fun startMessage(config: CacheConfig) = "start filler with $config"

/**
 * The unit overload of toString appends its own suffix, so 2.5 seconds prints as "2.50s" followed
 * by "seconds".
 */
private fun retryMessage(retryIn: Duration) = "waiting to retry ${retryIn.toString(DurationUnit.SECONDS, 2)} seconds"

private fun replayingMessage(service: AdFillerService) = "replaying ${service.pendingFills.size} pending fills"

private fun loadSuccessMessage(id: String) = "load success $id"

private fun loadFailureMessage(id: String, error: LoadError) = "load failure $id with error $error"
