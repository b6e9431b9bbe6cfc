/*
 * Watches a banner's being-shown flow and reports impression failures to a listener. startTracking
 * stores the listener and launches the flow, passed through BeingShownTransform with the tracking
 * state and this tracker, in the given scope, keeping the job. finishTracking and cancelTracking
 * each end a run by reporting a failure, cancelling that job and dropping the listener.
 * finishTracking reports only when the started flag is set, while cancelTracking reports whenever
 * a listener exists.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class BannerImpressionTracker implements ImpressionWaiter {
    /**
     * Groups scope, view source, running job and started flag so the flow transform can receive
     * them as one object.
     */
    public final TrackingState trackingState;
    public final String identifier;
    public final TrackerState state = TrackerState.Created;
    /**
     * Null before startTracking and after either end call, so a second end call reports nothing.
     */
    public Function1<? super ImpressionFailure, Unit> listener;

    public final class TrackingState {

        public final CoroutineScope scope;
        public final ViewableHolder source;
        public Job job;
        public boolean started;

        public TrackingState(CoroutineScope scope, ViewableHolder source) {
            this.scope = scope;
            this.source = source;
        }
    }

    public BannerImpressionTracker(CoroutineScope scope, ViewableHolder source, String identifier) {
        this.identifier = identifier;
        this.trackingState = new TrackingState(scope, source);
    }

    /**
     * Wraps the caller's lambda in another so the identifier prefix is added only when the outer
     * lambda is invoked.
     */
    public final void logMessage(final Function0<String> message) {
        XMediatorLogger.INSTANCE.debug_brL6HTI(Category.Companion.getBanner_07kVy60$com_weldedor_android_xmediator_core(), new Function0() {
            @Override // kotlin.jvm.functions.Function0
            public final Object invoke() {
                String logMessage;
                BannerImpressionTracker bannerImpressionTracker = BannerImpressionTracker.this;
                Function0 function0 = message;
                logMessage = BannerImpressionTracker.formatLogMessage(bannerImpressionTracker, function0);
                return logMessage;
            }
        });
    }

    /**
     * Example: identifier b1 with the start message yields "(b1)
     * BannerNetworkBasedImpressionTracker: start tracking ".
     */
    public static final String formatLogMessage(BannerImpressionTracker bannerImpressionTracker, Function0 function0) {
        return "(" + bannerImpressionTracker.identifier + ") BannerNetworkBasedImpressionTracker: " + ((String) function0.invoke());
    }

    public static final String startTrackingMessage() {
        return "start tracking ";
    }

    public static final String missingImpressionMessage() {
        return "record missing impression error";
    }

    public static final String networkImpressionMessage() {
        return "record network impression ";
    }

    @Override
    public void startTracking(final Function1<? super ImpressionFailure, Unit> listener) {
        logMessage(new Function0() {
            @Override // kotlin.jvm.functions.Function0
            public final Object invoke() {
                String message;
                message = BannerImpressionTracker.startTrackingMessage();
                return message;
            }
        });
        // The listener is stored before launching so the flow's first emission already finds it.
        this.listener = listener;
        TrackingState trackingState = this.trackingState;
        Flow shownFlow = FlowKt.onEach(trackingState.source.getBeingShownFlow(), new BeingShownTransform(trackingState, this, null));
        CoroutineScope coroutineScope = trackingState.scope;
        trackingState.job = FlowKt.launchIn(shownFlow, coroutineScope);
    }

    @Override
    public void finishTracking() {
        // Reports NetworkNotRecorded only while started is true; otherwise finishing just tears
        // down the job.
        if (this.trackingState.started) {
            logMessage(new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    String message;
                    message = BannerImpressionTracker.missingImpressionMessage();
                    return message;
                }
            });
            Function1 function1 = this.listener;
            if (function1 != null) {
                function1.invoke(ImpressionFailure.ImpressionError.NetworkNotRecorded.INSTANCE);
            }
        }
        TrackingState trackingState = this.trackingState;
        Job job = trackingState.job;
        if (job != null) {
            // A null cause uses default cancellation; clearing job and listener afterwards makes
            // repeated end calls do nothing further.
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        trackingState.job = null;
        this.listener = null;
    }

    @Override
    public void cancelTracking() {
        logMessage(new Function0() {
            @Override // kotlin.jvm.functions.Function0
            public final Object invoke() {
                String message;
                message = BannerImpressionTracker.networkImpressionMessage();
                return message;
            }
        });
        Function1 function1 = this.listener;
        if (function1 != null) {
            // Unlike finishTracking, this reports Unknown regardless of the started flag.
            function1.invoke(ImpressionFailure.Unknown.INSTANCE);
        }
        TrackingState trackingState = this.trackingState;
        Job job = trackingState.job;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        trackingState.job = null;
        this.listener = null;
    }

    @Override
    public boolean isActive() {
        return this.state != TrackerState.Finished;
    }
}
