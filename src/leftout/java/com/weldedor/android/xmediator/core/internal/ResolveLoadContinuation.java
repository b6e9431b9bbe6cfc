/*
 * Keeps the suspended state for Fullscreen.resolveLoad, including a saved Fullscreen in L$0. When
 * resumed, it calls the static resolveLoad with the owning instance.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.fullscreen.Fullscreen", f = "Fullscreen.kt", i = {}, l = {360}, m = "resolveLoad", n = {}, s = {})
public final class ResolveLoadContinuation extends ContinuationImpl {
    public Fullscreen L$0;
    public int label;
    public Object result;
    public final Fullscreen this$0;

    public ResolveLoadContinuation(Fullscreen fullscreen, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = fullscreen;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // resolveLoad is static and takes the instance explicitly. Its second argument is null
        // here, so its state comes back through this object.
        return Fullscreen.resolveLoad(this.this$0, null, this);
    }
}
