/*
 * Holds the state of the native auto-refresh load across a suspension, including the ad in
 * progress, and resumes it by re-entering loadAutoRefreshAd.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.native_.NativeAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.native.NativeAutorefreshManager", f = "NativeAutorefreshManager.kt", i = {0}, l = {120}, m = "loadAutoRefreshAd", n = {"ad"}, s = {"L$0"})
public final class LoadAutoRefreshAdContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NativeAutorefreshManager this$0;

    public NativeAd ad;

    public LoadAutoRefreshAdContinuation(NativeAutorefreshManager nativeAutorefreshManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = nativeAutorefreshManager;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit of label marks this frame as a resume.
        this.label |= Integer.MIN_VALUE;
        // The ad is not passed again here; it travels in this object's ad field.
        return this.this$0.loadAutoRefreshAd(null, this);
    }
}
