/*
 * Turns load, phase, impression-error and lifecycle callbacks into two kinds of fire-and-forget
 * work on a private coroutine scope. One is telemetry, which notifyAsync records, sends remotely
 * and stores. The other is debugging viewer events, which are built by the payload factory and
 * saved through saveEvent. The tracking policy gates the telemetry path, and listeners are read
 * from the registry on the calling thread before the coroutine starts. Viewer events are saved
 * only for event types that notifyEvent maps to a viewer type.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayloadFactory
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * A class that helps notify the tracking of the different kind of
 * events that have happened for the library.
 * These include not only the loads but also the impressions with their own
 * extra fields
 *
 * It also holds the saving logic of the viewer events.
 */
internal class TrackingNotifier(
    private val repository: TelemetryRecorder,
    private val policy: TrackingPolicy,
    private val resultStore: ResultStore,
    private val remoteSender: RemoteEventSender,
    private val payloadFactory: EventPayloadFactory,
    private val saveViewerEvent: SaveViewerEvent,
    private val sessionId: String?,
    private val notifierRegistry: ListenerRegistry,
    trackingConfig: TrackingConfig,
    configHolder: ConfigHolder
) {
    /**
     * Every launched job runs on the configured IO dispatcher; nothing here cancels this scope,
     * and callers never wait for the work.
     */
    private val scope = CoroutineScope(
        configHolder.ioDispatcher.value + SupervisorJob() + CoroutineExceptionHandler { _, _ -> }
    )

    fun onLoadResult(result: InternalLoadResult) {
        val eventType = if (result.hasCustomInstance) {
            TrackingEvent.MatchedRequest
        } else {
            TrackingEvent.UnmatchedRequest
        }

        // Listeners are snapshotted now, and only when the policy would track the event; otherwise
        // the recorder gets null.
        val listeners = if (policy.shouldTrack(eventType)) notifierRegistry.getAll() else null

        notifyAsync(eventType, id = null) {
            repository.record(
                result = result,
                listeners = listeners
            )
        }

        // Unlike onFinishedPhases, a load result also saves a viewer event for the same matched or
        // unmatched type.
        notifyEvent(
            event = eventType,
            result = result,
            impressionInfo = null
        )
    }

    fun onFinishedPhases(
        success: AdEntry.Success?,
        result: InternalLoadResult
    ) {
        // Here matched means a winning Success exists, not that the result had a custom instance
        // as in onLoadResult.
        val eventToReport = if (success != null) {
            TrackingEvent.MatchedRequest
        } else {
            TrackingEvent.UnmatchedRequest
        }

        val listeners = if (policy.shouldTrack(eventToReport)) notifierRegistry.getAll() else null

        notifyAsync(eventToReport, id = null) {
            repository.record(
                result = result,
                successInfo = success,
                listeners = listeners
            )
        }
    }

    fun onImpressionError(
        result: InternalLoadResult,
        breakIn: Long,
        error: ShowError,
        impressionSource: ImpressionSource?,
        impressionError: String?,
        impressionLatency: Long?,
        latency: Long?
    ) {
        // impressionSource and impressionError reach only the recorder; the viewer payload gets
        // just this ImpressionInfo.
        val impressionInfo = ImpressionInfo(
            latency = latency,
            breakIn = breakIn,
            showError = error,
            impressionLatency = impressionLatency
        )

        notifyAsync(id = null, event = TrackingEvent.ImpressionError) {
            repository.record(
                result = result,
                impressionInfo = impressionInfo,
                impressionSource = impressionSource,
                impressionError = impressionError
            )
        }

        notifyEvent(event = TrackingEvent.ImpressionError, result, impressionInfo)
    }

    fun onDestroyed(result: InternalLoadResult?) {
        // result may be null, in which case the event is saved with no lifecycle id and a payload
        // built without a result.
        saveEvent(
            sessionId = sessionId,
            lifecycleId = result?.adLifecycle?.id,
            eventType = ViewerEvent.Type.Destroyed,
            payload = payloadFactory.build(),
        )
    }

    fun onAdReceivedFromBuffer(
        sessionId: String,
        result: InternalLoadResult
    ) {
        // The sessionId parameter shadows the constructor field, so buffer events are saved under
        // the caller's session.
        saveEvent(
            sessionId = sessionId,
            lifecycleId = result.adLifecycle.id,
            eventType = ViewerEvent.Type.AdReceivedFromBuffer,
            payload = payloadFactory.build(result = result),
        )
    }

    private fun notifyEvent(
        event: TrackingEvent,
        result: InternalLoadResult,
        impressionInfo: ImpressionInfo?
    ) {
        val viewerEventType: ViewerEvent.Type? = when (event) {
            TrackingEvent.MatchedRequest -> ViewerEvent.Type.MatchedRequest
            TrackingEvent.UnmatchedRequest -> ViewerEvent.Type.UnmatchedRequest
            TrackingEvent.Impression -> ViewerEvent.Type.Impression
            TrackingEvent.ImpressionError -> ViewerEvent.Type.ImpressionError
            TrackingEvent.Clicked -> ViewerEvent.Type.Clicked
            TrackingEvent.EarnedReward -> ViewerEvent.Type.EarnedReward
            TrackingEvent.Closed -> ViewerEvent.Type.Closed
            // The remaining events have no viewer event type
            else -> null
        }

        saveEvent(
            sessionId = sessionId,
            lifecycleId = result.adLifecycle.id,
            eventType = viewerEventType,
            payload = payloadFactory.build(result = result, impressionInfo = impressionInfo),
        )
    }

    private fun notifyAsync(
        event: TrackingEvent,
        id: String?,
        block: suspend () -> EventResult
    ) {
        scope.launch {
            // The policy is checked inside the coroutine, so an event the policy rejects is
            // neither recorded, sent nor stored.
            if (!policy.shouldTrack(event)) return@launch
            val result = block()
            // The recorder's result is sent remotely, and the returned tracking outcome is then
            // handed to the result store, in that order within one coroutine.
            val tracking = remoteSender.send(id, event, result)
            resultStore.handle(tracking)
        }
    }

    private fun saveEvent(
        sessionId: String?,
        lifecycleId: String?,
        eventType: ViewerEvent.Type?,
        payload: EventPayload?
    ) {
        // Event types with no viewer mapping are dropped here before any coroutine is launched.
        if (eventType == null) return

        scope.launch {
            saveViewerEvent.execute(
                sessionId = sessionId,
                lifecycleId = lifecycleId,
                eventType = eventType,
                payload = payload,
            )
        }
    }
}
