/*
 * Suspend block that destroys the loadable of one LoadableAdItem. Each create or invoke call
 * builds a new instance bound to the same item. invokeSuspend calls destroy once and finishes
 * without suspending, so the work runs on whatever dispatcher launches the block.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.adrepository.AdCacheServiceDefault$destroyAds$1$1", f = "AdCacheServiceDefault.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class DestroyAdsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the ad item whose loadable is destroyed, despite the field name.
    public final LoadableAdItem service;

    public DestroyAdsContinuation(LoadableAdItem loadableAdItem, Continuation<? super DestroyAdsContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.service = loadableAdItem;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DestroyAdsContinuation(this.service, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is ignored; only the item captured at construction matters.
        return new DestroyAdsContinuation(this.service, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        LoadableAdItem loadableAdItem = this.service;
        // Any exception thrown by destroy escapes invokeSuspend into the launching coroutine.
        loadableAdItem.loadable.destroy();
        return Unit.INSTANCE;
    }
}
