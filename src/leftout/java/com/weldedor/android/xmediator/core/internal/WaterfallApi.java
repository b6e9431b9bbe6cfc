/*
 * Declares the two waterfall calls, one for the first waterfall and one for the next. Both take a
 * request object plus a placement id and ad type, bound to the x3m-placement-id and x3m-adtype
 * headers. Both carry the fixed header X-Api-Version: 3 and resolve through the continuation to a
 * WaterfallResponse wrapped in yqd.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.e91;
import unnamed.evb;
import unnamed.hg7;
import unnamed.rg7;
import unnamed.yqd;

public interface WaterfallApi {
    @evb("xmediator/waterfall/next")
    @rg7("X-Api-Version: 3")
    @Nullable
    Object requestNextWaterfall(@e91 @NotNull NextWaterfallRequest nextWaterfallRequest, @hg7("x3m-placement-id") @NotNull String placementId, @hg7("x3m-adtype") @NotNull String adType, @NotNull d73<? super yqd<WaterfallResponse>> continuation);

    @evb("xmediator/waterfall")
    @rg7("X-Api-Version: 3")
    @Nullable
    Object requestWaterfall(@e91 @NotNull WaterfallRequest2 waterfallRequest2, @hg7("x3m-placement-id") @NotNull String placementId, @hg7("x3m-adtype") @NotNull String adType, @NotNull d73<? super yqd<WaterfallResponse>> continuation);
}
