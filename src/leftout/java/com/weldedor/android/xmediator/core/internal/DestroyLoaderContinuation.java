/*
 * Holds the resume state of a suspended AdapterLoaderDefault.destroy call: the resumed value and a
 * flags word whose sign bit marks a resume.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.waterfall.actions.AdapterLoaderDefault", f = "AdapterLoaderDefault.kt", i = {}, l = 173, m = "destroy", n = {}, s = {})
public final class DestroyLoaderContinuation extends ContinuationImpl {
    public int resultFlags;
    public final AdapterLoaderDefault loader;
    public Object result;

    public DestroyLoaderContinuation(AdapterLoaderDefault adapterLoaderDefault, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.loader = adapterLoaderDefault;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // sign bit tells the suspend function that it is being resumed
        this.resultFlags |= Integer.MIN_VALUE;
        // Re-enters destroy with this continuation so it can pick up from where it suspended.
        return this.loader.destroy(this);
    }
}
