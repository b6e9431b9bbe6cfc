/*
 * Keeps an ad queue filled by picking entries from a FillAdQueue and loading each one through
 * settings.load in its own coroutine. When a session key is removed or expires, the entry is
 * discarded and selection runs again. Load results update the entry's status and priority. When
 * nothing can start, a retry timer built from the filler's next delay reruns selection. Ids put
 * before settings arrive wait in pendingFills and are replayed once fetchSettings rebuilds the
 * filler, and every change to shared state takes serialExecutor's lock under the "" key.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.DurationUnit

internal class AdRepositoryFillerService(
  adType: AdType,
  private val settings: ConfigSource,
  private val fillerFactory: FillAdQueueFactory,
  dispatcherProvider: DispatcherProvider,
  private val repository: ConnectivityGate,
  sessionRegistry: SessionRegistry,
  private val eventLogger: SessionFactory,
) : ConfigDataSource, SessionRegistry.Listener {

  /**
   * Until fetchSettings replaces it, this filler has empty lists, zero stock limits and zero
   * concurrency, so selection finds no free slot.
   */
  private var filler: FillAdQueue = fillerFactory.create(
    AdConfigItem(
      emptyList(),
      emptyList(),
      StockLimits(0, 0),
      RetryBackoffConfig(1000L, 2, 2),
      FillConcurrency(0),
      adType,
      false,
    )
  )
  private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.eventScope)
  private val retryService: RetryService = RetryServices.createRetryService(dispatcherProvider, adType, repository)
  private val backgroundExecutor = KeyedLockRunner()
  private val serialExecutor = KeyedLockRunner()
  private val started = AtomicBoolean(false)
  private val tag = "$adType(filler)"
  /**
   * Only touched inside serialExecutor's lock, so add, remove and replay never interleave;
   * duplicates are kept, and remove drops the first match.
   */
  private val pendingFills = arrayListOf<String>()

  init {
    sessionRegistry.addListener(this)
  }

  override suspend fun fetchSettings(adConfigItem: AdConfigItem) {
    IllegalStateHelper.logDebug(tag) { "start filler with $adConfigItem" }
    // The replay runs after the filler is swapped, so pending ids resume on the new filler.
    serialExecutor.runExclusive("") {
      filler = fillerFactory.create(adConfigItem)
      started.set(true)
      replayPendingFills()
    }
  }

  override suspend fun loadAll(): Map<String, AdPlacementState> {
    val now = filler.clock.now()
    return filler.entries.mapValues { (_, entry) ->
      AdPlacementState(entry.status, entry.priority, (now - entry.updatedAt).coerceAtLeast(0L))
    }
  }

  override suspend fun putValue(id: String) {
    serialExecutor.runExclusive("") {
      pendingFills.add(id)
      if (started.get()) replayPendingFills()
    }
  }

  override suspend fun removeValue(id: String) {
    serialExecutor.runExclusive("") {
      pendingFills.remove(id)
    }
  }

  override fun onRemoved(key: LoadableAdItem.Key) {
    scope.launch {
      serialExecutor.runExclusive("") {
        filler.discard(key.item.id)
        retryFills()
      }
    }
  }

  override fun onExpired(key: LoadableAdItem.Key) {
    scope.launch {
      serialExecutor.runExclusive("") {
        // An expired entry is both discarded and marked expired before selection runs again.
        filler.discard(key.item.id)
        filler.expire(key.item.id)
        retryFills()
      }
    }
  }

  /**
   * Hands every pending fill back to the filler, then forgets them.
   */
  private suspend fun replayPendingFills() {
    if (pendingFills.isEmpty()) return
    IllegalStateHelper.logDebug(tag) { "replaying ${pendingFills.size} pending fills" }
    pendingFills.forEach {
      filler.resumeFill(it)
    }
    pendingFills.clear()
  }

  private suspend fun fillAd(id: String) {
    // The load runs outside the lock so concurrent fills don't wait on each other; only handling
    // the result is serialized.
    val failure = settings.load(id)
    serialExecutor.runExclusive("") {
      if (failure == null) {
        loadSuccess(id)
      } else {
        loadFailure(id, failure)
      }
    }
  }

  private suspend fun loadSuccess(id: String) {
    IllegalStateHelper.logDebug(tag) { describeLoadSuccess(id) }
    // Only an entry still RUNNING is reset, so a discarded or changed entry is left alone, but
    // onFillFinished is called either way.
    filler.entries[id]?.takeIf { it.status == FillAdQueue.Status.RUNNING }?.let {
      filler.entries[id] = it.copy(
        status = FillAdQueue.Status.IDLE,
        priority = FillAdQueue.Priority.NORMAL,
        updatedAt = filler.clock.now(),
      )
    }
    filler.onFillFinished()
  }

  private suspend fun loadFailure(id: String, error: AdapterLoadFailure) {
    IllegalStateHelper.logDebug(tag) { "load failure $id with error $error" }
    when (error) {
      is AdapterLoadFailure.Retryable -> {
        // A retryable failure counts as a hard failure only when the filler says so; otherwise the
        // entry drops to NO_FILL priority and the shared backoff delay grows.
        if (filler.countsNoFillAsFailure()) {
          filler.markFailed(id)
        } else {
          filler.entries[id]?.takeIf { it.status == FillAdQueue.Status.RUNNING }?.let {
            filler.entries[id] = it.copy(
              status = FillAdQueue.Status.IDLE,
              priority = FillAdQueue.Priority.NO_FILL,
              updatedAt = filler.clock.now(),
            )
          }
          filler.backoff.delay.increase()
          filler.onFillFinished()
        }
      }
      else -> {
        filler.markFailed(id)
      }
    }
  }

  private suspend fun retryFills() {
    // Pending timers are cancelled first so an earlier scheduled retry cannot run alongside this
    // pass.
    eventLogger.clearScheduledRetry()
    retryService.logger?.invoke("RetryService is canceled")
    for (timer in retryService.timers) {
      timer.cancel()
    }
    // Picks the next entries to fill: high priority first, then those after the lowest running one,
    // and finally no-fill or failed ones once the backoff delay has elapsed.
    val addedFills: List<String>? = if (filler.isStarted.get()) {
      // With maxFills 3 and one entry running, freeSlots is 2 and at most two candidates start.
      val freeSlots = filler.config.concurrency.maxFills - filler.runningItems().size
      val loaded = filler.store.getAll()
      // New fills start only while the stored ads are fewer than the stock maximum.
      if (freeSlots > 0 && loaded.size < filler.config.stockLimits.max) {
        val lowest = filler.runningItems().minOfOrNull { it.priority } ?: FillAdQueue.Priority.NONE
        val candidates = filler.candidatesWith(FillAdQueue.Priority.HIGH, loaded)
          ?: filler.candidatesAfter(lowest, loaded)
          ?: ((if (FillAdQueue.Priority.NO_FILL > lowest && loaded.size < filler.config.stockLimits.min) {
            filler.candidatesWith(FillAdQueue.Priority.NO_FILL, loaded)
          } else {
            null
          }) ?: (if (FillAdQueue.Priority.FAILED > lowest) {
            filler.candidatesWith(FillAdQueue.Priority.FAILED, loaded)
          } else {
            null
          }))?.takeIf { filler.backoff.delay.remaining() == 0L }
        candidates?.let { list ->
          val batch = list.take(freeSlots)
          for (entry in batch) {
            filler.entries[entry.id] = entry.copy(status = FillAdQueue.Status.RUNNING, updatedAt = filler.clock.now())
          }
          filler.syncWith(loaded)
          batch.map { it.id }
        }
      } else {
        null
      }
    } else {
      null
    }
    // Starting a batch returns without scheduling a timer; otherwise the filler's next delay is
    // used, and a null delay schedules nothing.
    if (addedFills != null) {
      for (id in addedFills) {
        eventLogger.onFillStarted(id)
        scope.launch { fillAd(id) }
      }
      return
    }
    retryWithNextDelay()
  }

  override fun toString(): String = "AdRepositoryFillerServiceDefault"

  private suspend fun retryWithNextDelay() {
    filler.nextRetryDelay()?.let { scheduleRetry(it) }
  }

  private fun scheduleRetry(delay: Duration) {
    eventLogger.onRetryScheduled(delay.inWholeMilliseconds)
    IllegalStateHelper.logDebug(tag) { describeRetryDelay(delay) }
    val service = retryService
    val delayMillis = delay.inWholeMilliseconds
    val action: suspend () -> Unit = { serialExecutor.runExclusive("") { retryFills() } }
    val timer = RetryTimer(service.scope.coroutineContext)
    timer.schedule(delayMillis) {
      // The timer removes itself before running retryFills, so the cancel loop there does not
      // reach it.
      service.timers.remove(timer)
      action()
    }
    // Added even when left idle below, so a later retryFills pass still finds and cancels it.
    service.timers.add(timer)
    // The timer stays idle while the service is stopped or, with network-aware retries, while offline.
    if (!service.isRunning || XMediatorToggles.isNetworkAwareRetryEnabled && !service.isConnected) {
      timer.isActive = false
      timer.job?.cancel()
    }
  }

  private companion object {
    fun describeLoadSuccess(id: String): String = "load success $id"

    private fun describeRetryDelay(delay: Duration): String {
      // A delay of 1500 ms is written as 1.50s, with two decimals in seconds.
      return "waiting to retry ${delay.toString(DurationUnit.SECONDS, 2)} seconds"
    }
  }
}
