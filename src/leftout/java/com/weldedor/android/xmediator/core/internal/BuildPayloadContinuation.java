/*
 * Carries the paused state of the waterfall event payload build in TelemetryRecorder. The show
 * details, readiness report, ad space, winner and discarded cached instances survive the single
 * suspension in its fields. invokeSuspend re-enters build with this object once the awaited step
 * completes.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
    c = "com.drabenex.xmediator.core.domain.tracking.batch.WaterfallEventPayloadFactory",
    f = "WaterfallEventPayloadFactory.kt",
    i = {0, 0, 0, 0, 0},
    l = {28},
    m = "build",
    n = {"showDetails", "adReadinessReport", "adSpace", "winnerInstance", "discardedCachedInstances"},
    s = {"L$0", "L$1", "L$2", "L$3", "L$4"}
)
public final class BuildPayloadContinuation extends ContinuationImpl {
    public ImpressionInfo showDetails;

    public AdReadinessReport adReadinessReport;
    public String adSpace;

    public AdEntry.AdSuccess winnerInstance;
    public List discardedCachedInstances;

    // placementId, adType and readiness are extra working fields, not among the values listed as
    // kept across the suspension.
    public String placementId;
    public AdType adType;

    public InternalLoadResult readiness;

    public Object result;
    public int label;

    public final TelemetryRecorder builder;

    public BuildPayloadContinuation(TelemetryRecorder telemetryRecorder, ContinuationImpl continuation) {
        super(continuation);
        this.builder = telemetryRecorder;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;

        // All six value arguments are null; only this continuation carries state into the resumed
        // build.
        return builder.build(null, null, null, null, null, null, this);
    }
}
