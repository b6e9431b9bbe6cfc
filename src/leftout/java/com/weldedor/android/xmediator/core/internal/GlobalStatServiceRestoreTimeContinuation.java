/*
 * Holds the state of a suspended GlobalStatService call named restoreTime-3UGz1UU, which has one
 * suspension point and no saved locals, so only result and label are kept.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import androidx.datastore.preferences.core.Preferences;

@DebugMetadata(f = "GlobalStatService.kt", l = {201}, i = {}, s = {}, n = {}, m = "restoreTime-3UGz1UU", c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService")
public final class GlobalStatServiceRestoreTimeContinuation extends ContinuationImpl {
    public GlobalStatServiceRestoreTimeContinuation(
            GlobalStatService globalStatService,
            @Nullable ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = globalStatService;
    }

    public Object result;
    public int label;
    public final GlobalStatService outer;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        Object outcome;
        this.result = result;
        this.label |= 0x80000000;
        // Sets label's top bit, then re-enters restoreTime with this object as the continuation.
        GlobalStatService globalStatService = this.outer;
        Preferences.Key<Long> installTime = GlobalStatService.installTime;
        outcome = globalStatService.restoreTime(null, this);
        return outcome;
    }
}
