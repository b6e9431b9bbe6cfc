/*
 * Records the life of one shown ad. Timing points, the adapter name and the impression info are
 * kept in fields. Each event method rebuilds a load result from adTypeSource with the latest
 * impression info before it reports. onAdapterName captures the load and show timings, and
 * onImpression, onClosed and onShowError read those fields, so calling onAdapterName first gives
 * them real durations; otherwise they report defaults of zero or null. Each report goes two ways:
 * stats coroutines launched on the stats logger's scope, and an event sent and notified through
 * the event tracker.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import kotlinx.coroutines.BuildersKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Tracks impression metrics for a single ad show session and records its impression, close and
 * show error events.
 */
public final class AdImpressionSession {
    /**
     * Configured ad type. In stats it is replaced by the load result's own ad type when the
     * track-real-ad-type toggle is on.
     */
    public final AdType adType;
    public final DefaultValueProvider adTypeSource;
    /**
     * Holds a duration in milliseconds, not a clock time. onShowError sets it once to the time
     * since showStartMillis, and later errors keep that first value.
     */
    public Long closeTimeMillis;
    /**
     * Milliseconds from startTimeMillis to the onAdapterName call. It stays 0 if startTimeMillis
     * was null at that call.
     */
    public long elapsedSinceLoad;
    /**
     * Milliseconds from loadedTimeMillis to the close, computed in onClosed.
     */
    public long elapsedSinceShow;
    public final AdRequestFactory2 eventTracker;
    public Long loadedTimeMillis;
    public final StatsLogger statsLogger;
    /**
     * Nothing in this class assigns it, and onAdapterName records timings only when it is
     * non-null.
     */
    public Long startTimeMillis;
    public final WaterfallInfo waterfallInfo;
    public final Clock clock;
    public String adapterName;
    /**
     * Starts at 0 rather than null, so events carry 0 until something assigns it.
     */
    public Long displayedTimeMillis =
            0L;
    public AdapterImpressionInfo impressionInfo;
    public long showStartMillis;
    public final SessionScopeProvider sessionScope;

    public AdImpressionSession(@NotNull AdType adType, @NotNull DefaultValueProvider adTypeSource, @NotNull AdRequestFactory2 eventTracker, @NotNull Clock clock, @Nullable WaterfallInfo waterfallInfo, @NotNull StatsLogger statsLogger, @NotNull SessionScopeProvider sessionScope) {
        this.adType = adType;
        this.adTypeSource = adTypeSource;
        this.eventTracker = eventTracker;
        this.clock = clock;
        this.waterfallInfo = waterfallInfo;
        this.statsLogger = statsLogger;
        this.sessionScope = sessionScope;
    }

    /**
     * Stores the impression info, reports impression stats and an impression event, and returns
     * the random UUID used as that event's id so the caller can match it later.
     */
    @NotNull
    public final String onImpression(@Nullable AdapterImpressionInfo adapterImpressionInfo) {
        this.impressionInfo = adapterImpressionInfo;
        MediationLoadResult mediationLoadResultWithImpressionInfo = this.adTypeSource.create().withImpressionInfo(this.impressionInfo);

        StatsLogger statsLogger = this.statsLogger;
        AdType trackedAdType = this.adType;
        String currentAdapterName = this.adapterName;
        AdLoadResult.Success success = mediationLoadResultWithImpressionInfo.getSuccess();
        // Stats are launched only when the load result holds a success, because each task needs
        // its eCPM. The event below is sent either way.
        if (success != null) {
            float ecpm = success.ecpm;
            AdType realAdType = mediationLoadResultWithImpressionInfo.adType;
            XMediatorToggles toggles = XMediatorToggles.INSTANCE;
            if (toggles.getTrackRealAdTypeEnabled$com_weldedor_android_xmediator_core()) {
                trackedAdType = realAdType;
            }
            if (toggles.isSegmentationSessionStatsEnabled$com_weldedor_android_xmediator_core()) {
                BuildersKt.launch(statsLogger.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SegmentationImpressionStatsTask(statsLogger, trackedAdType, ecpm, null));
            }
            // The eCPM and ad-type tasks always use the load result's own ad type. The
            // segmentation and impression tasks use trackedAdType, which follows the toggle.
            BuildersKt.launch(statsLogger.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EcpmStatsTask(statsLogger, realAdType, ecpm, null));
            BuildersKt.launch(statsLogger.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdTypeStatsTask(statsLogger, realAdType, null));
            BuildersKt.launch(statsLogger.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImpressionStatsTask(statsLogger, mediationLoadResultWithImpressionInfo, trackedAdType, ecpm, currentAdapterName, null));
        }

        String creativeType;
        Object obj = null;
        Map<String, Object> extras;
        if (adapterImpressionInfo != null && (extras = adapterImpressionInfo.getExtras()) != null) {
            obj = extras.get("creative_type");
        }
        // creative_type is kept only if it is a String. Missing extras, a missing key or any other
        // type all give null, and the value is forwarded only when the creative-type toggle is on.
        if (!(obj instanceof String)) {
            creativeType = null;
        } else {
            creativeType = (String) obj;
        }
        AdRequestFactory2 adRequestFactory2 = this.eventTracker;
        long j = this.elapsedSinceLoad;
        LoadCallback loadCallback = null;
        WaterfallInfo waterfallInfo = this.waterfallInfo;
        // Waterfall identifiers are copied into a LoadCallback only when waterfall info was given;
        // otherwise null is passed.
        if (waterfallInfo != null) {
            loadCallback = new LoadCallback(waterfallInfo.technicalPlacementId, waterfallInfo.placementId, waterfallInfo.underlyingPlacementId, waterfallInfo.requestId, waterfallInfo.technicalRequestId);
        }
        String str = this.adapterName;
        Long l = this.displayedTimeMillis;
        Long l2 = this.closeTimeMillis;
        EventSource impression = EventSource.Impression;
        // Pending ad events are attached only when the tracker's filter accepts impressions;
        // otherwise null is passed.
        ArrayList pendingEvents = !adRequestFactory2.eventFilter.accepts(impression) ? null : adRequestFactory2.pendingAdEventsRepository.getAll();
        AdRequestEntity adRequestEntity = new AdRequestEntity(l2, j, null, null, l, null, XMediatorToggles.INSTANCE.isTrackCreativeTypeEnabled$com_weldedor_android_xmediator_core() ? creativeType : null, 44);
        String eventId = UUID.randomUUID().toString();
        // The event is sent first and listeners are notified afterwards with the same entity, so
        // both see identical data.
        adRequestFactory2.sendEvent(impression, eventId, new ImpressionEventTask(adRequestFactory2, mediationLoadResultWithImpressionInfo, adRequestEntity, loadCallback, str, pendingEvents, null));
        adRequestFactory2.notifyEvent(impression, mediationLoadResultWithImpressionInfo, adRequestEntity);
        return eventId;
    }

    /**
     * Example: startTimeMillis 1000 and the clock at 1500 give elapsedSinceLoad 500, and
     * loadedTimeMillis and showStartMillis both about 1500. The clock is read three times, so
     * these values can differ by the time between reads.
     */
    public final void onAdapterName(@Nullable String str) {
        this.adapterName = str;
        Long l = this.startTimeMillis;
        // Without a start time the adapter name is still stored, but no timing changes.
        if (l == null) {
            return;
        }
        long longValue = l;
        this.elapsedSinceLoad = this.clock.now() - longValue;
        this.loadedTimeMillis = this.clock.now();
        this.showStartMillis = this.clock.now();
    }

    /**
     * Reports the close with the show duration and the closed flag given by the caller, which may
     * be null. Example: loadedTimeMillis 1500 and a close at 4500 give elapsedSinceShow 3000. If
     * loadedTimeMillis is null, the field keeps its previous value.
     */
    public final void onClosed(@Nullable Boolean bool) {
        Long loadedTime = this.loadedTimeMillis;
        if (loadedTime != null) {
            long longValue = loadedTime;
            this.elapsedSinceShow = this.clock.now() - longValue;
        }
        MediationLoadResult mediationLoadResultWithImpressionInfo = this.adTypeSource.create().withImpressionInfo(this.impressionInfo);
        StatsLogger statsLogger = this.statsLogger;
        long elapsedSinceShow = this.elapsedSinceShow;
        AdType realAdType = mediationLoadResultWithImpressionInfo.adType;
        XMediatorToggles toggles = XMediatorToggles.INSTANCE;
        AdType trackedAdType = toggles.getTrackRealAdTypeEnabled$com_weldedor_android_xmediator_core() ? realAdType : this.adType;
        if (toggles.isSegmentationSessionStatsEnabled$com_weldedor_android_xmediator_core()) {
            BuildersKt.launch(statsLogger.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SegmentationClosedStatsTask(statsLogger, trackedAdType, elapsedSinceShow, null));
        }
        BuildersKt.launch(statsLogger.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdTypeStatsTask(statsLogger, realAdType, null));
        BuildersKt.launch(statsLogger.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClosedStatsTask(statsLogger, mediationLoadResultWithImpressionInfo, elapsedSinceShow, null));
        AdRequestFactory2 adRequestFactory2 = this.eventTracker;
        long j = this.elapsedSinceLoad;
        long j2 = this.elapsedSinceShow;
        String str = this.adapterName;
        Long l = this.displayedTimeMillis;
        Long l2 = this.closeTimeMillis;
        AdRequestEntity adRequestEntity = new AdRequestEntity(l2, j, Long.valueOf(j2), null, l, bool, null, 72);
        EventSource closed = EventSource.Closed;
        // Unlike the impression, the closed event is sent with a null event id and no pending
        // events or waterfall info.
        adRequestFactory2.sendEvent(closed, null, new ClosedEventTask(adRequestFactory2, mediationLoadResultWithImpressionInfo, adRequestEntity, str, null));
        adRequestFactory2.notifyEvent(closed, mediationLoadResultWithImpressionInfo, adRequestEntity);
    }

    /**
     * Reports a show failure with the current timings and waterfall identifiers; nothing is
     * launched on the stats scope.
     */
    public final void onShowError(@NotNull ShowError showError) {
        if (this.closeTimeMillis == null) {
            // Example: showStartMillis 1500 and an error at 2100 give 600. If showStartMillis is
            // still 0, the value is the raw clock reading.
            this.closeTimeMillis = this.clock.now() - this.showStartMillis;
        }
        AdRequestFactory2 adRequestFactory2 = this.eventTracker;
        MediationLoadResult mediationLoadResultWithImpressionInfo = this.adTypeSource.create().withImpressionInfo(this.impressionInfo);
        long j = this.elapsedSinceLoad;
        LoadCallback callback = null;
        WaterfallInfo waterfallInfo = this.waterfallInfo;
        if (waterfallInfo != null) {
            callback = new LoadCallback(waterfallInfo.technicalPlacementId, waterfallInfo.placementId, waterfallInfo.underlyingPlacementId, waterfallInfo.requestId, waterfallInfo.technicalRequestId);
        }
        adRequestFactory2.sendShowError(mediationLoadResultWithImpressionInfo, j, showError, callback, this.adapterName, this.displayedTimeMillis, this.closeTimeMillis);
    }
}
