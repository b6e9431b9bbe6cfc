/*
 * Carries the suspended state of WaterfallRequestFactory.build across its two suspension points.
 * The fields keep the request inputs gathered so far, such as adUnitId, adType, bannerSize,
 * sessionId, user and custom properties, bidResults and stats, so build can go on with them after
 * resuming. label records which point was reached and result holds the value build resumed with.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * The metadata marks adLifecycle, bidResults, customProperties and stats as live at both
 * suspension points, in slots L$0 to L$3.
 */
@DebugMetadata(
        f = "WaterfallRequestFactory.kt",
        l = {60, 63},
        m = "build",
        c = "com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallRequestFactory",
        i = {0, 0, 0, 0, 1, 1, 1, 1},
        n = {"adLifecycle", "bidResults", "customProperties", "stats",
                "adLifecycle", "bidResults", "customProperties", "stats"},
        s = {"L$0", "L$1", "L$2", "L$3", "L$0", "L$1", "L$2", "L$3"})
public final class WaterfallRequestContinuation extends ContinuationImpl {
    public AdLifecycle adLifecycle;
    public String adUnitId;

    public AdType adType;

    public Banner.Size bannerSize;
    public BidResults bidResults;
    public CustomProperties customProperties;
    public boolean isBidding;
    public boolean isTest;
    public Object result;

    // Only the low bits count the step reached; the sign bit is set below to mark a resumption.
    public int label;
    public AppDetails requestParams;
    public String requestId;
    public Settings2 settings;
    public String sessionId;
    public Map stats;
    public PurchaseDetails tagInfo;
    public UserProperties userProperties;
    public final WaterfallRequestFactory this$0;

    public WaterfallRequestContinuation(WaterfallRequestFactory waterfallRequestFactory,
            ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = waterfallRequestFactory;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Flags the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // Re-enters build with this continuation. The flagged label tells build to restore its
        // state from these fields, so the null arguments are not used as inputs.
        return this.this$0.build(null, null, null, null, this);
    }
}
