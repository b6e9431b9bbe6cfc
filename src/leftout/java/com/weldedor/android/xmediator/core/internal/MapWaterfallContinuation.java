/*
 * Suspended state of WaterfallRepositoryDefault.mapWaterfall across its one suspension: the ad
 * lifecycle and the waterfall response body it still needs afterwards, the resumed value and the
 * label. invokeSuspend stores the value, sets the label's sign bit to mark a resumption and
 * re-enters the static mapWaterfall with the repository and this continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.repositories.WaterfallRepositoryDefault", f = "WaterfallRepositoryDefault.kt", i = {0, 0}, l = {77}, m = "mapWaterfall", n = {"adLifecycle", "body"}, s = {"L$0", "L$1"})
public final class MapWaterfallContinuation extends ContinuationImpl {
    public AdLifecycle adLifecycle;
    public WaterfallResponse body;
    public Object result;
    public int label;
    public final WaterfallRepositoryDefault waterfallRepository;

    public MapWaterfallContinuation(WaterfallRepositoryDefault receiver, ContinuationImpl completion) {
        super(completion);
        this.waterfallRepository = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return WaterfallRepositoryDefault.mapWaterfall(this.waterfallRepository, null, null, this);
    }
}
