/*
 * Suspend block that destroys the loadable of one LoadableAdItem. Each create or invoke call
 * builds a new instance bound to the same item. invokeSuspend calls destroy once and finishes
 * without suspending, so the work runs on whatever dispatcher launches the block.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;

@nt3(c = "com.drabenex.xmediator.core.domain.adprovider.adrepository.AdCacheServiceDefault$destroyAds$1$1", f = "AdCacheServiceDefault.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class DestroyAdsContinuation extends g7g implements pv6 {
    // Holds the ad item whose loadable is destroyed, despite the field name.
    public final LoadableAdItem service;

    public DestroyAdsContinuation(LoadableAdItem loadableAdItem, d73<? super DestroyAdsContinuation> continuation) {
        super(2, (d73) continuation);
        this.service = loadableAdItem;
    }

    @Override
    @NotNull
    public final d73<vjh> create(Object obj, @NotNull d73<?> completion) {
        return (d73<vjh>) (d73) new DestroyAdsContinuation(this.service, (d73) completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is ignored; only the item captured at construction matters.
        return new DestroyAdsContinuation(this.service, (d73) obj2).invokeSuspend(vjh.a);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        tk8.l();
        dsd.n(obj);
        LoadableAdItem loadableAdItem = this.service;
        // Any exception thrown by destroy escapes invokeSuspend into the launching coroutine.
        loadableAdItem.loadable.destroy();
        return vjh.a;
    }
}
