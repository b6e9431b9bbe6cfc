/*
 * Resumption frame for FallbackPolicy.onUserContextResponse. It keeps the values that method needs
 * across its suspension points and re-enters the method when resumed.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlinx.coroutines.sync.Mutex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.usercontext.UserContextService", f = "UserContextService.kt", i = {0, 0, 1, 2}, l = {108, 48, 66}, m = "onUserContextResponse", n = {"incoming", "$this$withLock_u24default$iv", "$this$withLock_u24default$iv", "$this$withLock_u24default$iv"}, s = {"L$0", "L$1", "L$0", "L$0"})
public final class UserContextResponseContinuation extends ContinuationImpl {
    // incoming and lock hold the method's saved locals while it is suspended, and result holds the
    // value it was resumed with.
    public Object incoming;
    public Object result;
    public int label;
    public final FallbackPolicy owner;
    public Mutex lock;

    public UserContextResponseContinuation(FallbackPolicy fetchStatus, ContinuationImpl continuation) {
        super(continuation);
        this.owner = fetchStatus;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the top bit of label tells onUserContextResponse that this existing frame is
        // being resumed, so it continues from its saved label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.onUserContextResponse(null, this);
    }
}
