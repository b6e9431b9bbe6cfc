/*
 * Drives one fullscreen ad through load, readiness checks, show, dismissal and teardown, and every
 * public step must first pass the state gate. load launches a coroutine that asks the request
 * handler for an ad. The result lands in onLoadResult, onNoFill or a failure handler, and each of
 * these advances the state and calls the caller's load listener. On fill an AdNotifier is built;
 * the show, impression, click, reward, capping and failure paths all read and update it as shared
 * tracking state. show checks capping, wires the adapter listeners and optional detectors, then
 * launches the adapter's show; the inner listener classes route adapter callbacks back into
 * dismiss, failShow and impression delivery.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.ExpirationListener
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.HttpError
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Rewardable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.describeMediation
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * adType decides two things: whether a reward listener is wired, and whether dismissal destroys
 * the ad (INTERSTITIAL) or only unhooks listeners.
 */
internal class FullscreenAd(
    val adId: String,
    val waterfallId: String,
    val adType: AdType,
    val dispatchers: DispatcherProvider,
    val logger: AdTypeLogger,
    val adRepositoryFactory: AdNotifierFactory,
    val loadTimer: ElapsedTimer,
    val loader: RequestHandler,
    val thresholdProvider: ViewabilityConfigurationService,
    val cappingRules: CappingChecker,
    val loadManager: AdapterLoadCallback,
) {
    /**
     * Readiness and show-error counters for the current load, replaced on every accepted load. It
     * is null before the first load, and then isReady and the show-rejection handlers skip
     * counting.
     */
    var loadState: UptimeTracker? = null
    /**
     * Typed as Any? and cast to LoadListener at each use, so a value of any other type makes those
     * casts throw ClassCastException.
     */
    var loadListener: Any? = null
    /**
     * Cast to ShowListener at every use, like loadListener.
     */
    var showListener: Any? = null
    var rewardListener: Rewarded.Listener? = null
    var expirationListener: ExpirationListener? = null
    /**
     * Recorded when a show is accepted, then carried into impression data and the warning logs.
     */
    var adSpace: String? = null
    /**
     * Created per show only when the closeDelay toggle is on. While it exists, dismissal waits
     * until the events it requires have arrived.
     */
    var closeDelayTimer: EventSync? = null
    var impressionSync: ImpressionEventSync? = null
    var eventDetector: FullscreenEventDetector? = null
    /**
     * Set on fill and cleared only by destroyInternal, so it stays set after a non-interstitial
     * dismissal or a failShow that only detaches.
     */
    var currentAd: AdResult? = null
    /**
     * The coroutine that runs the adapter's show; teardown cancels it.
     */
    var showJob: Job? = null
    /**
     * Per-fill tracking state, null until the first fill; every tracking path checks for null, so
     * callbacks that come before a fill reach only the listeners.
     */
    var adNotifier: AdNotifier? = null

    val logCategory: Category = Category(FULLSCREEN)

    /**
     * Besides the observer, the gate gets three handlers, and each logs a show error and reports
     * it to the show listener: AlreadyUsed, NotRequested and Loading.
     */
    val stateMachine: FullscreenStateGate = FullscreenStateGate(
        FullscreenStateObserver(this),
        {
            val error = ShowError.AlreadyUsed
            logShowError(error, null)
            (showListener as ShowListener?)?.onFailedToShow(error)
        },
        {
            // Only the NotRequested and Loading rejections count toward showErrorCount; the
            // AlreadyUsed handler above leaves the stats alone.
            loadState?.let { it.showErrorCount++ }
            val error = ShowError.NotRequested
            logShowError(error, null)
            (showListener as ShowListener?)?.onFailedToShow(error)
        },
        {
            loadState?.let { it.showErrorCount++ }
            val error = ShowError.Loading
            logShowError(error, null)
            (showListener as ShowListener?)?.onFailedToShow(error)
        },
    )
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others. Teardown cancels
     * this scope, and any later launch on it is cancelled before its body runs.
     */
    val scope = CoroutineScope(SupervisorJob() + dispatchers.eventScope)

    /**
     * Creation is logged.
     */
    init {
        logger.log(Level.INFO) { createdMessage(adType, waterfallId) }
    }

    // Runs the action only when the state machine accepts the event; otherwise reports the rejected transition.
    private inline fun onStateEvent(event: FullscreenEvent, action: () -> Unit) {
        val machine = stateMachine.machine
        // Bypass runs the action without checking or changing the state.
        if (machine.debug) {
            action()
            return
        }
        // next returns null when the event is not allowed from the current state; the action is
        // then skipped and only the invalid transition is reported.
        val next = machine.state.next(event)
        if (next != null) {
            // The state is set before the action runs, so a nested onStateEvent inside the action,
            // such as failShowNoLongerAvailable inside show, starts from the new state.
            machine.state = next
            machine.notifyListeners(next, event)
            action()
        } else {
            stateMachine.reportInvalidTransition(machine.state, event)
        }
    }

    /**
     * The logging happens before the gate, so even a rejected load call leaves a log line.
     */
    fun load(customProperties: CustomProperties) {
        logger.log(Level.INFO) { "Called ${adType.longName}#load()" }
        onStateEvent(FullscreenEvent.Load) {
            // This start time is what loadTimer.elapsed() measures from in onLoadResult to get
            // loadDuration.
            loadTimer.startTime = loadTimer.clock.now()
            // A fresh tracker per load, so the readiness counts and first/last check times
            // describe only this load.
            loadState = UptimeTracker()
            // The request runs on scope, not on the caller's thread; its outcome comes back
            // through requestAd's handlers, which make the next state transition.
            scope.launch { requestAd(customProperties) }
        }
    }

    /**
     * Maps the loader's Either onto handlers. Success goes to onLoadResult; PlacementDisabled and
     * AppDisabled go to onLoadFailed with the matching LoadError; NoFill goes to onNoFill and
     * keeps its response; RequestFailed goes to onRequestFailed with the HTTP error.
     */
    suspend fun requestAd(customProperties: CustomProperties) {
        when (val result = loader.request(FullscreenLoadRequest(waterfallId, customProperties))) {
            is Either.Success -> onLoadResult(result.value)
            is Either.Error -> when (val error = result.error) {
                is LoadFailure.PlacementDisabled -> onLoadFailed(LoadError.PlacementDisabled)
                is LoadFailure.AppDisabled -> onLoadFailed(LoadError.AppDisabled)
                is LoadFailure.NoFill -> onNoFill(error.adResponse)
                is LoadFailure.RequestFailed -> onRequestFailed(error.error)
            }
        }
    }

    /**
     * The loaded message is logged before the Fill gate, so a fill that the state rejects is still
     * logged but never stored or reported.
     */
    fun onLoadResult(loadResult: AdResult) {
        logger.log(Level.INFO) { loadedMessage(adType, loadResult) }
        onStateEvent(FullscreenEvent.Fill) {
            currentAd = loadResult
            // The notifier receives this load's stats, which lets isAdSpaceCapped later attach the
            // readiness counts to capping events.
            val notifier = adRepositoryFactory.create(loadResult, loadState)
            adNotifier = notifier
            notifier.loadDuration = loadTimer.elapsed()
            // fillTimestamp is what isAdSpaceCapped measures elapsedSinceFill from.
            notifier.fillTimestamp = notifier.clock.now()
            notifier.fillTimer.start()
            (loadListener as LoadListener?)?.onLoaded(AdResultMapperKt.toLoadResult(loadResult.adResponse))
            // The callback forwards expiry to expirationListener. Teardown later releases the
            // loadable from loadManager, the counterpart of this observation.
            loadManager.observeExpiration(loadResult.loadable, loadResult.adResponse) { _ ->
                logger.log(Level.INFO) { "Received expirationListener#onExpired" }
                expirationListener?.onExpired()
            }
        }
    }

    /**
     * Reports AlreadyUsed to the load listener without passing through the state gate or changing
     * any state.
     */
    fun onLoadAlreadyUsed() {
        logger.log(Level.ERROR) { "Cannot perform load. ${adType.longName} already used." }
        (loadListener as LoadListener?)?.onFailedToLoad(LoadError.AlreadyUsed, null)
    }

    /**
     * True only when the state is Loaded (or bypass is on), the adapter also reports ready when
     * the toggle is on, and no capping rule matches with a null ad space. Every call also updates
     * the readiness counters.
     */
    fun isReady(): Boolean {
        val machine = stateMachine.machine
        var isReady = machine.debug || machine.state == LoadedState
        if (XMediatorToggles.fullscreenCheckAdapterIsReady) {
            val adapterReady = isLoadableReady(currentAd)
            isReady = isReady && adapterReady
        }
        // Capping is checked with a null ad space, so only rules that apply without an ad space
        // can make this false.
        val result = isReady && cappingRules.check(adType, null).tags.isEmpty()
        val stats = loadState
        if (stats != null) {
            if (result) {
                stats.readyCount++
            } else {
                stats.notReadyCount++
            }
            // firstReadyCheck is set once per load, and lastReadyCheck on every call. Both are
            // milliseconds since stats.startTime: a clock of 5,250 ms against a startTime of 5,000
            // ms gives 250.
            if (stats.firstReadyCheck == null) {
                stats.firstReadyCheck =
                    stats.clock.now() - stats.startTime
            }
            stats.lastReadyCheck =
                stats.clock.now() - stats.startTime
        }
        return result
    }

    fun show(activity: Activity, adSpace: String?) {
        logger.log(Level.INFO) { showMessage(adType, adSpace) }
        // Capping runs before the state gate. A capped show reports Capped and returns without
        // moving the state, so the caller can show again once the rules allow.
        if (isAdSpaceCapped(adSpace)) return
        onStateEvent(FullscreenEvent.Show) {
            this.adSpace = adSpace
            HealthCheck.INSTANCE.adShown(SdkInterface.Simplified, waterfallId, adType, adSpace)
            // The notifier is told about the show and its ad space before the adapter is asked to
            // show.
            adNotifier?.onShow(adSpace)
            // A new close-delay timer per show, so a timer's received events never carry over from
            // an earlier show.
            if (XMediatorToggles.closeDelay) {
                closeDelayTimer = EventSync(adType, dispatchers)
            }
            // Adapter readiness is rechecked here whatever the toggle did in isReady. A loadable
            // that is not Showable or not ready goes to failShowNoLongerAvailable.
            val showableAd: AdResult? = currentAd?.takeIf { isLoadableReady(it) }
            if (showableAd != null) {
                // adapter is what is passed on to showAdLoaded as the loadable.
                val loadable = showableAd.adapter
                if (XMediatorToggles.isFullscreenEventDetector) {
                    startEventDetector(activity, showableAd)
                }
                logger.log(Level.INFO) { showAdLoadedMessage(showableAd) }
                if (XMediatorToggles.isFullscreenImpressionEventSync) {
                    // Built before showAdLoaded, so deliverImpression finds it when the first
                    // impression arrives.
                    impressionSync = ImpressionEventSync(adType, dispatchers, showableAd.adResponse.networkLabel)
                }
                showAdLoaded(loadable, showableAd, activity, adSpace)
            } else {
                // Makes a nested FailedToShow transition right after Show was accepted.
                failShowNoLongerAvailable()
            }
        }
    }

    /**
     * Reports NoLongerAvailable and destroys the ad. Unlike failShow it neither logs the error nor
     * releases the placement.
     */
    fun failShowNoLongerAvailable() {
        onStateEvent(FullscreenEvent.FailedToShow) {
            adNotifier?.onFailShow(ShowError.NoLongerAvailable)
            (showListener as ShowListener?)?.onFailedToShow(ShowError.NoLongerAvailable)
            destroyInternal()
        }
    }

    /**
     * Listeners are attached before the show coroutine launches, so callbacks fired during show
     * reach this object.
     */
    fun showAdLoaded(
        loadable: Loadable?,
        showableAd: AdResult,
        activity: Activity,
        adSpace: String?,
    ) {
        // A reward listener is wired only for the REWARDED ad type with a Rewardable adapter.
        if (adType == AdType.REWARDED && loadable is Rewardable) {
            loadable.rewardListener = FullscreenRewardListener()
        }
        // For a loadable that is not Showable no listener is set and no show coroutine starts.
        if (loadable is Showable) {
            loadable.showListener = FullscreenShowListener(showableAd)
            showJob = scope.launch {
                loadable.showAdLoadedCoroutine(activity, adSpace)
            }
        }
    }

    /**
     * The caller's teardown: if the Destroy event is accepted, it tracks the destroy, stops the
     * fill timer, then runs destroyInternal.
     */
    fun destroy() {
        logger.log(Level.INFO) { "Called ${adType.longName}#destroy()" }
        onStateEvent(FullscreenEvent.Destroy) {
            adNotifier?.fillTimer?.stop()
            destroyInternal()
        }
    }

    /**
     * Cancels coroutines and timers and unhooks the adapter listeners, but keeps currentAd and
     * does not destroy the loadable; failShow uses it when destroyAd is false.
     */
    fun detachListeners() {
        scope.cancel()
        // Clearing the pending dismiss and received events cancels any deferred dismissal held by
        // the close-delay timer.
        closeDelayTimer?.let { timer ->
            timer.syncJob?.cancel()
            timer.syncJob = null
            timer.closeCallback = null
            timer.receivedEvents.clear()
            timer.scope.cancel()
        }
        // The impression sync and event detector are invoked here as part of teardown.
        impressionSync?.invoke()
        eventDetector?.invoke()
        currentAd?.loadable?.let { loadable ->
            if (adType == AdType.REWARDED && loadable is Rewardable) {
                loadable.rewardListener = null
            }
            if (loadable is Showable) {
                loadable.showListener = null
            }
            loadable.loadListener = null
            // Releasing the loadable matches the observation made on fill.
            loadManager.release(loadable)
        }
        showJob?.cancel()
    }

    /**
     * Runs the same steps as detachListeners, then also destroys the loadable and clears
     * currentAd.
     */
    fun destroyInternal() {
        scope.cancel()
        closeDelayTimer?.let { timer ->
            timer.syncJob?.cancel()
            timer.syncJob = null
            timer.closeCallback = null
            timer.receivedEvents.clear()
            timer.scope.cancel()
        }
        impressionSync?.invoke()
        eventDetector?.invoke()
        logger.log(Level.INFO) { destroyMessage(currentAd) }
        currentAd?.loadable?.let { loadable ->
            if (adType == AdType.REWARDED && loadable is Rewardable) {
                loadable.rewardListener = null
            }
            if (loadable is Showable) {
                loadable.showListener = null
            }
            loadable.loadListener = null
            loadManager.release(loadable)
        }
        // The loadable is destroyed only after its listeners have been removed, so no callback
        // from its destruction reaches this object.
        currentAd?.loadable?.destroy()
        currentAd = null
        showJob?.cancel()
    }

    /**
     * The response is passed to the listener, so the caller sees the waterfall outcome even
     * without a fill.
     */
    fun onNoFill(adResponse: InternalLoadResult) {
        logger.log(Level.INFO) { noFillMessage(adType, adResponse) }
        onStateEvent(FullscreenEvent.NoFill) {
            (loadListener as LoadListener?)?.onFailedToLoad(LoadError.NoFill, AdResultMapperKt.toLoadResult(adResponse))
        }
    }

    /**
     * Used for the placement-disabled and app-disabled errors, which share the RequestFailed event
     * with HTTP failures.
     */
    fun onLoadFailed(error: LoadError) {
        logger.log(Level.INFO) { "${adType.longName} Load Failed - Error: ${error.message}" }
        onStateEvent(FullscreenEvent.RequestFailed) {
            (loadListener as LoadListener?)?.onFailedToLoad(error, null)
        }
    }

    /**
     * Wraps the HTTP error in LoadError.RequestFailed; the listener gets no load result.
     */
    fun onRequestFailed(error: HttpError) {
        logger.log(Level.INFO) { "${adType.longName} Request Failed - Http error: ${error.message}" }
        onStateEvent(FullscreenEvent.RequestFailed) {
            (loadListener as LoadListener?)?.onFailedToLoad(LoadError.RequestFailed(error), null)
        }
    }

    /**
     * Returns true when show must stop. Outside the accepted states it returns false, and the
     * state gate handles the show.
     */
    fun isAdSpaceCapped(adSpace: String?): Boolean {
        val canCheckCapping =
            if (XMediatorToggles.isCappingCheckIdleToLoaded) {
                // With the toggle on, capping is also checked while Idle or Loading; without it,
                // only in Loaded or bypass.
                stateMachine.isInAnyState(IdleState, LoadingState, LoadedState)
            } else {
                val machine = stateMachine.machine
                machine.debug || machine.state == LoadedState
            }
        if (!canCheckCapping) return false
        val capping = cappingRules.check(adType, adSpace)
        if (capping.tags.isEmpty()) return false
        logger.log(Level.INFO) { "Ad capped by rules: ${capping.tags}" }
        // The first matching tag is reported as the capping rule id.
        val capped = ShowError.Capped(capping.tags.firstOrNull() ?: "unknown")
        val notifier = adNotifier
        if (notifier != null) {
            val fillTimestamp = notifier.fillTimestamp
            // Capping is tracked only once a fill has set fillTimestamp; before that only the show
            // listener hears of it.
            if (fillTimestamp != null) {
                // For a fill at 10,000 ms and a check at 12,500 ms this is 2,500. It is stored on
                // the notifier, so later click and reward events report it too.
                notifier.elapsedSinceFill = notifier.clock.now() - fillTimestamp
                val stats = notifier.loadStats
                notifier.tracker.trackCapped(
                    notifier.ad.adResponse.withImpressionInfo(notifier.impressionInfo),
                    notifier.elapsedSinceFill,
                    capped,
                    stats?.let {
                        // The summary copies the counters kept by isReady and the show-rejection
                        // handlers.
                        ReadinessSummary(
                            it.readyCount,
                            it.notReadyCount,
                            it.showErrorCount,
                            it.firstReadyCheck,
                            it.lastReadyCheck
                        )
                    },
                    adSpace,
                    notifier.loadDuration,
                    notifier.showLatency,
                )
            }
        }
        (showListener as ShowListener?)?.onFailedToShow(capped)
        return true
    }

    /**
     * destroyAd chooses a full destroyInternal or only detachListeners; either way the placement
     * id is handed back to the loader.
     */
    fun failShow(ad: AdResult, e: ShowError, destroyAd: Boolean) {
        onStateEvent(FullscreenEvent.FailedToShow) {
            adNotifier?.onFailShow(e)
            logShowError(e, ad.adResponse)
            (showListener as ShowListener?)?.onFailedToShow(e)
            loader.release(ad.adResponse.placementId)
            if (destroyAd) destroyInternal() else detachListeners()
        }
    }

    /**
     * closeForced is null for a normal adapter close and true when the event detector found a
     * missing close.
     */
    fun dismiss(ad: AdResult, closeForced: Boolean?) {
        logger.log(Level.INFO) { dismissedMessage(ad, closeForced) }
        onStateEvent(FullscreenEvent.Dismissed) {
            adNotifier?.onDismiss(closeForced)
            HealthCheck.INSTANCE.adClosed(SdkInterface.Simplified, waterfallId, adType)
            (showListener as ShowListener?)?.onDismissed()
            loader.release(ad.adResponse.placementId)
            // Interstitials are destroyed on dismissal. Other types only lose their load and show
            // listeners, and their currentAd, loadable and scope stay alive.
            if (adType == AdType.INTERSTITIAL) {
                destroyInternal()
            } else {
                ad.loadable.loadListener = null
                val loadable = ad.loadable
                if (loadable is Showable) {
                    loadable.showListener = null
                }
            }
        }
    }

    /**
     * The line item and network prefix is added only when both the response and its best network
     * price exist.
     */
    fun logShowError(error: ShowError, adResponse: InternalLoadResult?) {
        val network = adResponse?.lastCustomInstance
        val prefix = if (adResponse != null && network != null) {
            "(lid:${network.information.instanceId}) Network: ${network.information.networkName} - SubNetwork: ${network.subNetwork ?: "-"} "
        } else {
            ""
        }
        logger.log(Level.WARN) { showErrorMessage(error, prefix) }
    }

    /**
     * The prefix is used only for ShowFailed, AlreadyUsed and NoLongerAvailable. ShowFailed
     * appends the adapter code and error name only when each is present.
     */
    private fun showErrorMessage(error: ShowError, prefix: String): String = when (error) {
        is ShowError.ShowFailed -> buildString {
            if (!prefix.isBlank()) {
                append(prefix)
            }
            append("${adType.longName} show failed.")
            error.adapterCode?.let { append(" Adapter code ${it.toInt()}.") }
            error.errorName?.let { append(" Adapter error name $it.") }
        }
        is ShowError.NotRequested -> "Cannot perform show. ${adType.longName} not requested."
        is ShowError.Loading -> "Cannot perform show. ${adType.longName} is loading."
        ShowError.AlreadyUsed -> "Cannot perform show. $prefix ${adType.longName} already used."
        ShowError.NoLongerAvailable -> "Cannot perform show. $prefix ${adType.longName} no longer available."
        is ShowError.Capped -> "Cannot perform show. Capped by rule: ${error.ruleId}"
    }

    /**
     * Called by the event detector when no show is seen in time. With track-only on, it records
     * the failure on the notifier and leaves the state and listener alone. Otherwise it fails the
     * show, and the toggle decides whether to destroy.
     */
    fun onShowTimeout(ad: AdResult) {
        logger.log(Level.WARN) { missingShowMessage(adType, ad) }
        if (XMediatorToggles.isFullscreenEventDetectorOnlyTrack) {
            adNotifier?.onFailShow(FullscreenShowErrors.showTimeout)
            return
        }
        failShow(ad, FullscreenShowErrors.showTimeout, XMediatorToggles.isFullscreenShowTimeoutDestroyEnabled)
    }

    /**
     * The missing-close counterpart of onShowTimeout. Track-only records a forced dismissal;
     * otherwise it runs a real dismiss with closeForced true.
     */
    fun onMissingClose(ad: AdResult) {
        logger.log(Level.WARN) { missingCloseMessage(adType, ad) }
        if (XMediatorToggles.isFullscreenEventDetectorOnlyTrack) {
            adNotifier?.onDismiss(true)
            return
        }
        dismiss(ad, true)
    }

    /**
     * Builds a detector and an activity watcher from this ad's threshold config. The detector's
     * missing-show and missing-close callbacks are bound to this ad.
     */
    fun startEventDetector(activity: Activity, ad: AdResult) {
        val tag = "(${adType.value} - ${ad.adResponse.describeMediation()})"
        val viewErrorThreshold = viewErrorThreshold(ad.adResponse)
        val checkInterval = getThresholds(ad.adResponse).interval
        val detector = FullscreenEventDetector(tag, viewErrorThreshold, checkInterval, dispatchers)
        eventDetector = detector
        detector.activity = activity
        detector.onMissingShow = { onShowTimeout(ad) }
        detector.onMissingClose = { onMissingClose(ad) }
        // The flags are cleared so that the detector starts with no events received.
        detector.showReceived = false
        detector.impressionReceived = false
        detector.dismissReceived = false
        val watcher = FullscreenEventTimeoutDetector(
            tag,
            activity,
            dispatchers,
            viewErrorThreshold,
            checkInterval,
            FullscreenEventDetector.category
        )
        detector.watcher = watcher
        // The watcher's events and timeouts are routed into the detector.
        watcher.register(HandleMissingShowDetectionRef(detector), MissingCloseDetectionReference(detector))
    }

    fun viewErrorThreshold(adResponse: InternalLoadResult): Long {
        val config = getThresholds(adResponse)
        logger.log(Level.DEBUG) { "$adType #viewErrorThreshold from init ${config.viewErrorThreshold}" }
        return config.viewErrorThreshold
    }

    /**
     * Returns true when any capping rule matches this ad space.
     */
    fun hasAdForSpace(adSpace: String): Boolean {
        val isCapped = !cappingRules.check(adType, adSpace).tags.isEmpty()
        logger.log(Level.INFO) { adSpaceCappedMessage(adSpace, isCapped) }
        return isCapped
    }

    /**
     * Uses the per-network config when a filled instance exists, resolved by ad type, mediation,
     * placement and network name; otherwise the placement's or the ad type's default.
     */
    fun getThresholds(adResponse: InternalLoadResult): ImpressionConfig {
        val network = adResponse.lastCustomInstance
        if (network != null) {
            return thresholdProvider.resolveConfiguration(
                adResponse.adType,
                Mediation.X3M,
                adResponse.placementId,
                network.information.networkName,
            )
        }
        return thresholdProvider.resolveConfiguration(adResponse.adType, Mediation.X3M, adResponse.placementId, "")
    }

    /**
     * False for a null ad or a loadable that is not Showable; otherwise the adapter's own isReady.
     */
    fun isLoadableReady(ad: AdResult?): Boolean {
        val showable = ad?.loadable as? Showable
        if (showable != null) {
            val ready = showable.isReady()
            logger.log(Level.DEBUG) { isReadyMessage(ready) }
            return ready
        }
        logger.log(Level.DEBUG) { isReadyFalseMessage() }
        return false
    }

    /**
     * Marks the reward for the close delay, informs the detector, tracks the reward when a
     * notifier exists, then calls the public reward listener.
     */
    inner class FullscreenRewardListener : RewardListener {
        override fun onEarnReward() {
            logger.log(Level.INFO) { "Received rewardListener#onEarnReward" }
            // Release needs three things: the event is newly added, a dismiss is pending, and all
            // required events are in. With required {Impression, EarnedReward}, Impression already
            // received and a dismiss pending, the reward releases the timer.
            closeDelayTimer?.let { timer ->
                if (timer.receivedEvents.add(TrackingEvent.EarnedReward) && timer.closeCallback != null &&
                    (timer.requiredEvents.isEmpty() || timer.receivedEvents.containsAll(timer.requiredEvents))
                ) {
                    timer.complete()
                }
            }
            eventDetector?.notifyTrackingEvent(FullscreenEventDetector.Event.EARN_REWARD)
            adNotifier?.let { notifier ->
                val tracker = notifier.tracker
                val adResponse = notifier.ad.adResponse.withImpressionInfo(notifier.impressionInfo)
                val impressionId = notifier.impressionId
                val metrics = EventMetrics(
                    showLatency = notifier.showLatency,
                    elapsedSinceFill = notifier.elapsedSinceFill,
                    loadDuration = notifier.loadDuration,
                )
                // launchEvent sends the reward event and recordEvent keeps a record of it, both
                // with the same metrics snapshot.
                tracker.launchEvent(TrackingEvent.EarnedReward, null) {
                    tracker.sendEarnedReward(adResponse, metrics, impressionId)
                }
                tracker.recordEvent(TrackingEvent.EarnedReward, adResponse, metrics)
            }
            rewardListener?.onEarnedReward()
        }
    }

    /**
     * One instance per show, bound to the ad being shown.
     */
    inner class FullscreenShowListener(val ad: AdResult) : AdapterShowListener {

        /**
         * Reached from onShowed or from adapter impressions, depending on
         * ignoresAdapterImpression, so only one of those two sources reports an impression for a
         * given config.
         */
        fun notifyImpression(adResponse: InternalLoadResult, info: AdapterImpressionInfo?) {
            closeDelayTimer?.let { timer ->
                if (timer.receivedEvents.add(TrackingEvent.Impression) && timer.closeCallback != null &&
                    (timer.requiredEvents.isEmpty() || timer.receivedEvents.containsAll(timer.requiredEvents))
                ) {
                    timer.complete()
                }
            }
            val notifier = adNotifier
            // The notifier supplies the impression id; without a notifier a random UUID is
            // generated and a warning is logged.
            val impressionId = if (notifier != null) notifier.onImpression(info) else untrackedImpressionId(adResponse)
            val data = ImpressionData.from(
                impressionId,
                AdResultMapperKt.toLoadResult(adResponse.withImpressionInfo(info)),
                adResponse.placementId,
                adSpace,
                adResponse.adType
            )
            warnMissingListeners(data, adResponse)
            // When ImpressionData.from gives null, nothing is delivered and only the warnings
            // above are logged.
            if (data != null) {
                deliverImpression(data)
            }
        }

        /**
         * Informs the detector, tracks the click when a notifier exists, then forwards it to the
         * show listener.
         */
        override fun onClicked() {
            logger.log(Level.INFO) { "(lid:${ad.adResponse.lastCustomInstance?.information?.instanceId}) Received showListener#onClicked" }
            eventDetector?.notifyTrackingEvent(FullscreenEventDetector.Event.CLICK)
            adNotifier?.let { notifier ->
                val tracker = notifier.tracker
                val adResponse = notifier.ad.adResponse.withImpressionInfo(notifier.impressionInfo)
                val impressionId = notifier.impressionId
                val metrics = EventMetrics(
                    showLatency = notifier.showLatency,
                    elapsedSinceFill = notifier.elapsedSinceFill,
                    loadDuration = notifier.loadDuration,
                )
                tracker.launchEvent(TrackingEvent.Click, null) {
                    tracker.sendClick(adResponse, metrics, impressionId)
                }
                tracker.recordEvent(TrackingEvent.Click, adResponse, metrics)
            }
            (showListener as ShowListener?)?.onClicked()
        }

        /**
         * With a close-delay timer, dismissal is handed to the timer with the selected network
         * instead of running at once.
         */
        override fun onDismissed() {
            eventDetector?.notifyTrackingEvent(FullscreenEventDetector.Event.DISMISS)
            val delay = closeDelayTimer
            if (delay != null) {
                delay.close(ad.adResponse.lastCustomInstance) { dismiss(ad, null) }
                return
            }
            dismiss(ad, null)
        }

        /**
         * Blocked maps to NoLongerAvailable and ShowFailed keeps the adapter's code and name;
         * either way the ad is destroyed.
         */
        override fun onFailedToShow(error: AdapterShowError) {
            logger.log(Level.INFO) { "(lid:${ad.adResponse.lastCustomInstance?.information?.instanceId}) Received showListener#onFailedToShow" }
            eventDetector?.notifyTrackingEvent(FullscreenEventDetector.Event.FAIL_SHOW)
            val showError = when (error) {
                is AdapterShowError.ShowFailed -> ShowError.ShowFailed(error.adapterCode, error.errorName)
                is AdapterShowError.Blocked -> ShowError.NoLongerAvailable
            }
            failShow(ad, showError, true)
        }

        /**
         * The overload that carries adapter impression info.
         */
        override fun onNetworkImpression(info: AdapterImpressionInfo) {
            eventDetector?.notifyTrackingEvent(FullscreenEventDetector.Event.IMPRESSION)
            onAdapterImpression(info)
        }

        /**
         * showLatency is computed once, on the first onShowed: a request at 3,000 ms and a show at
         * 3,400 ms gives 400. The fill timer stops here.
         */
        override fun onShowed() {
            logger.log(Level.INFO) { "(lid:${ad.adResponse.lastCustomInstance?.information?.instanceId}) Received showListener#onShowed" }
            eventDetector?.notifyTrackingEvent(FullscreenEventDetector.Event.SHOW)
            adNotifier?.let { notifier ->
                if (notifier.showLatency == null) {
                    notifier.showLatency = notifier.clock.now() - notifier.showRequestedAt
                }
                notifier.fillTimer.stop()
            }
            (showListener as ShowListener?)?.onShowed()
            impressionSync?.notifyShow()
            // When the config does not ignore adapter impressions, onShowed itself counts as the
            // impression.
            if (!getThresholds(ad.adResponse).useNetworkCallback) {
                notifyImpression(ad.adResponse, null)
            }
        }

        /**
         * The overload without impression info.
         */
        override fun onNetworkImpression() {
            eventDetector?.notifyTrackingEvent(FullscreenEventDetector.Event.IMPRESSION)
            onAdapterImpression(null)
        }

        /**
         * Reports an impression only when the config ignores adapter impressions, the opposite
         * case to onShowed.
         */
        fun onAdapterImpression(info: AdapterImpressionInfo?) {
            logger.log(Level.INFO) {
                "(lid:${ad.adResponse.lastCustomInstance?.information?.instanceId}) Received showListener#onNetworkImpression - ${ad.adResponse.networkLabel}"
            }
            if (getThresholds(ad.adResponse).useNetworkCallback) {
                notifyImpression(ad.adResponse, info)
            }
        }

        /**
         * Used only when there is no notifier; each call gives a new random id.
         */
        fun untrackedImpressionId(adResponse: InternalLoadResult): String {
            val impressionId = UUID.randomUUID().toString()
            logger.log(Level.WARN) {
                "${adResponse.networkLabel} tracked its impression $impressionId without an adNotifier"
            }
            return impressionId
        }

        /**
         * With an impression sync the delivery is handed to it; otherwise the show listener gets
         * the impression at once.
         */
        fun deliverImpression(data: ImpressionData) {
            val sync = impressionSync
            if (sync != null) {
                sync.invoke { (showListener as ShowListener?)?.onImpression(data) }
                return
            }
            (showListener as ShowListener?)?.onImpression(data)
        }

        /**
         * Logs only; nothing here stops delivery.
         */
        fun warnMissingListeners(data: ImpressionData?, adResponse: InternalLoadResult) {
            if (adNotifier == null) {
                XMediatorLogger.warning(logCategory) {
                    "($adId) placementId: ${adResponse.placementId} adSpace: $adSpace -- AdNotifier is null"
                }
            }
            if (data == null) {
                XMediatorLogger.warning(logCategory) {
                    "($adId) placementId: ${adResponse.placementId} adSpace: $adSpace -- impressionData is null"
                }
            }
            if (showListener == null) {
                XMediatorLogger.warning(logCategory) {
                    "($adId) placementId: ${adResponse.placementId} adSpace: $adSpace -- showListener is null"
                }
            }
        }
    }

    /**
     * Builders for the log messages used above.
     */
    companion object {
        private const val FULLSCREEN = "FULLSCREEN"

        private fun showMessage(
            adType: AdType,
            adSpace: String?
        ) = "Called ${adType.longName}#show() with adSpace: ${adSpace}"

        private fun createdMessage(adType: AdType, waterfallId: String) =
            "${adType.longName} created for waterfall: $waterfallId"

        private fun loadedMessage(adType: AdType, ap: AdResult): String {
            val ee = loadableMessage(ap.adResponse)
            return "${adType.longName} $ee Loaded - ${ap.adResponse.networkLabel} (ecpm: ${ap.adResponse.lastCustomInstance?.ecpm})"
        }

        private fun destroyMessage(currentAd: AdResult?): String {
            return "destroy ${currentAd?.adResponse?.describeMediation()}"
        }

        private fun showAdLoadedMessage(showableAd: AdResult): String {
            return "show ${showableAd.adResponse.describeMediation()}"
        }

        /**
         * Adds the closeForced text only when it is non-null.
         */
        private fun dismissedMessage(ad: AdResult, closeForced: Boolean?): String {
            val forced = if (closeForced != null) "closeForced: $closeForced" else ""
            return "(lid:${ad.adResponse.lastCustomInstance?.information?.instanceId}) Received showListener#onDismissed $forced"
        }

        private fun isReadyMessage(isReady: Boolean) = "isReady = $isReady"

        private fun isReadyFalseMessage() = "isReady false for loadable null"

        private fun adSpaceCappedMessage(adSpace: String, hasAds: Boolean) =
            "isAdSpaceCapped($adSpace) = $hasAds"

        private fun missingShowMessage(adType: AdType, ap: AdResult): String {
            val ee = loadableMessage(ap.adResponse)
            return "${adType.longName} $ee Detected missing show"
        }

        private fun missingCloseMessage(adType: AdType, ap: AdResult): String {
            val ee = loadableMessage(ap.adResponse)
            return "${adType.longName} $ee Detected missing close"
        }

        private fun noFillMessage(adType: AdType, adResponse: InternalLoadResult): String {
            val loadableMessage = loadableMessage(adResponse)
            return "${adType.longName} $loadableMessage No Fill"
        }

        private fun loadableMessage(adResponse: InternalLoadResult): String {
            return "(lid:${adResponse.lastCustomInstance?.information?.instanceId})"
        }
    }
}
