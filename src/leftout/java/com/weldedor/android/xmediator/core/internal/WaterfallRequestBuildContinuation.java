/*
 * Keeps the suspended state of WaterfallRequestFactory.buildNext, which suspends at two points. At
 * each point the current result, phase, bid results, custom properties, stats and discarded cached
 * instances are saved in the matching fields, and the remaining fields hold the other request
 * values. invokeSuspend stores the awaited value in result, flags labelState and re-enters
 * buildNext with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallRequestFactory",
        f = "WaterfallRequestFactory.kt",
        i = {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1},
        l = {86, 94},
        m = "buildNext",
        n = {"currentResult", "phase", "bidResults", "customProperties", "stats", "discardedCachedInstances", "currentResult", "phase", "bidResults", "customProperties", "stats", "discardedCachedInstances"},
        s = {"L$0", "L$1", "L$2", "L$3", "L$4", "L$5", "L$0", "L$1", "L$2", "L$3", "L$4", "L$5"}
)
public final class WaterfallRequestBuildContinuation extends ContinuationImpl {
    // This field and currentResult, customProperties, discardedCachedInstances, stats and phase
    // are the six values listed as kept at both suspension points.
    public BidResults bidResults;
    public InternalLoadResult currentResult;
    public CustomProperties customProperties;
    public List discardedCachedInstances;
    public WaterfallSettings settings;
    public Map stats;
    public WaterfallPhase phase;
    public AppDetails adSpace;
    public AdType adType;
    public PurchaseDetails request;
    public Object result;
    public final WaterfallRequestFactory builder;
    public int labelState;
    public String placementId;
    public String waterfallId;
    public UserProperties userProperties;
    public boolean testMode;
    public boolean retry;

    public WaterfallRequestBuildContinuation(WaterfallRequestFactory factory, ContinuationImpl continuation) {
        super(continuation);
        this.builder = factory;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit of labelState marks a resume. buildNext gets nulls for its five other
        // parameters and this continuation as the last one.
        this.labelState |= Integer.MIN_VALUE;
        return this.builder.buildNext(null, null, null, null, null, this);
    }
}
