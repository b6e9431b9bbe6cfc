/*
 * Holds the suspended state of the adapter loader's timed load so that it can resume. The loadable
 * is kept between suspensions, and resuming calls initAdapter on the owning DefaultAdapterLoader
 * with this continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.waterfall.actions.AdapterLoaderDefault",
        f = "AdapterLoaderDefault.kt",
        i = {0, 1},
        l = {216, 216},
        m = "loadAdapterWithTimeout",
        n = {"loadable", "$this$doOnError$iv"},
        s = {"L$0", "L$0"}
)
public final class AdapterLoaderTimeoutContinuation extends ContinuationImpl {
    public Object loadable;
    public Object error;
    public int state;
    public final DefaultAdapterLoader owner;

    public AdapterLoaderTimeoutContinuation(DefaultAdapterLoader re, ContinuationImpl _this) {
        super(_this);
        this.owner = re;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object value) {
        // The resumed value is stored in the error field, and the sign bit of state marks the call
        // as resumed.
        this.error = value;
        this.state |= Integer.MIN_VALUE;
        return this.owner.initAdapter(null, null, this);
    }
}
