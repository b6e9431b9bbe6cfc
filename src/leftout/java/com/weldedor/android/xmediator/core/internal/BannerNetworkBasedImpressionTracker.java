/*
 * Tracks whether a banner's ad network reports an impression. start stores a listener and hands
 * the ad source's being-shown flow, together with a BeingShownCollector, to FlowKt.onEach. The job
 * returned by FlowKt.launchIn for the tracker's scope is kept in TrackingState. recordImpression and
 * dispose both report to the listener and then clear the job and the listener. Because of that
 * clearing, only the first of the two calls reports anything, and either call made before start
 * reports nothing.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BannerNetworkBasedImpressionTracker implements Listenable {
    public final TrackingState state;
    public final TrackerState status;
    public final String trackerId;

    /**
     * Null until start, and null again after recordImpression or dispose, so any report outside
     * that window is skipped by the null checks below.
     */
    public Function1<? super AdImpressionError, Unit> listener;

    public BannerNetworkBasedImpressionTracker(CoroutineScope coroutineScope, AdShowStateSource adShowStateProvider, String requestId) {
        this.trackerId = requestId;
        this.state = new TrackingState(coroutineScope, adShowStateProvider);
        this.status = TrackerState.Created;
    }

    @Override
    public final void start(Function1<? super AdImpressionError, Unit> listener) {
        logDebug(BannerNetworkBasedImpressionTracker::startTrackingMessage);
        this.listener = listener;
        TrackingState trackingState = this.state;
        // Observe the "being shown" flow of the ad within the tracker's scope
        trackingState.collectJob = FlowKt.launchIn(
                FlowKt.onEach(trackingState.impressionSource.getBeingShownFlow(), new BeingShownCollector(trackingState, this, null)),
                trackingState.scope);
    }

    @Override
    public final void dispose() {
        // NetworkNotRecordedError is sent only when impressionRecorded is true; when it is false,
        // dispose reports nothing and only tears down the job and listener.
        if (this.state.impressionRecorded) {
            logDebug(BannerNetworkBasedImpressionTracker::missingImpressionMessage);
            Function1<? super AdImpressionError, Unit> function1 = this.listener;
            if (function1 != null) {
                function1.invoke(AdImpressionError.ImpressionErrorBase.NetworkNotRecordedError.INSTANCE);
            }
        }
        TrackingState trackingState = this.state;
        Job job = trackingState.collectJob;
        // The job is null before start or after a previous teardown, so a repeated dispose or
        // recordImpression skips Job.a.b.
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        // Clearing the field lets a later teardown see null instead of handing the same job to
        // Job.a.b twice.
        trackingState.collectJob = null;
        this.listener = null;
        this.status.getClass();
        TrackerState trackerState = TrackerState.Created;
    }

    @Override
    public final void recordImpression() {
        logDebug(BannerNetworkBasedImpressionTracker::recordImpressionMessage);
        // Read into a local and null-checked, so recordImpression after dispose only logs and
        // clears, and sends no second report.
        Function1<? super AdImpressionError, Unit> function1 = this.listener;
        if (function1 != null) {
            function1.invoke(AdImpressionError.NoError.INSTANCE);
        }
        TrackingState trackingState = this.state;
        Job job = trackingState.collectJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        trackingState.collectJob = null;
        this.listener = null;
        this.status.getClass();
        TrackerState trackerState = TrackerState.Created;
    }

    @Override
    public final boolean isActive() {
        return this.status != TrackerState.Finished;
    }

    public final void logDebug(Function0<String> function0) {
        Category.Companion companion = Category.Companion;
        // Every message is logged at debug level under the banner category, prefixed by
        // buildLogMessage with this tracker's id.
        XMediatorLogger.INSTANCE.debug_brL6HTI(companion.getBanner_07kVy60$com_weldedor_android_xmediator_core(), () -> buildLogMessage(this, function0));
    }

    /**
     * Shared by start, dispose and recordImpression: the scope and source come from the
     * constructor, and collectJob is written by start and cleared by both teardown methods.
     */
    public final class TrackingState {
        public final AdShowStateSource impressionSource;
        public Job collectJob;

        public boolean impressionRecorded;
        public final CoroutineScope scope;

        public TrackingState(CoroutineScope coroutineScope, AdShowStateSource adShowStateProvider) {
            this.scope = coroutineScope;
            this.impressionSource = adShowStateProvider;
        }
    }

    /**
     * Example: with trackerId "r1" and startTrackingMessage, this yields "(r1)
     * BannerNetworkBasedImpressionTracker: start tracking " with a trailing space.
     */
    public static final String buildLogMessage(BannerNetworkBasedImpressionTracker tracker, Function0 function0) {
        return "(" + tracker.trackerId + ") BannerNetworkBasedImpressionTracker: " + ((String) function0.invoke());
    }

    public static final String startTrackingMessage() {
        return "start tracking ";
    }

    public static final String missingImpressionMessage() {
        return "record missing impression error";
    }

    public static final String recordImpressionMessage() {
        return "record network impression ";
    }
}
