/*
 * Keeps the suspended state for GlobalStatService.restoreFirstEcpms, including the map being
 * filled, which the annotation names "map" and stores in L$0. It re-enters that method when
 * resumed.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import androidx.datastore.preferences.core.Preferences;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService", f = "GlobalStatService.kt", i = {0}, l = {113}, m = "restoreFirstEcpms", n = {"map"}, s = {"L$0"})
public final class RestoreFirstEcpmsContinuation extends ContinuationImpl {
    // Holds the map local across the single suspension point.
    public ConcurrentHashMap L$0;
    public int label;
    public Object result;
    public final GlobalStatService this$0;

    public RestoreFirstEcpmsContinuation(GlobalStatService globalStatService, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = globalStatService;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        GlobalStatService globalStatService = this.this$0;
        Preferences.Key<Long> statKey = GlobalStatService.STAT_KEY;
        return globalStatService.restoreFirstEcpms(this);
    }
}
