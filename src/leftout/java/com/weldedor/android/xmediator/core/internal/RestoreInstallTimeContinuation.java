/*
 * Resumption frame for GlobalStatService.restoreInstallTime, which suspends while restoring the
 * stored install time.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import androidx.datastore.preferences.core.Preferences;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService", f = "GlobalStatService.kt", i = {}, l = {140, 142}, m = "restoreInstallTime", n = {}, s = {})
public final class RestoreInstallTimeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final GlobalStatService owner;

    public RestoreInstallTimeContinuation(GlobalStatService globalStatService, ContinuationImpl continuation) {
        super(continuation);
        this.owner = globalStatService;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this frame as being resumed. Control then re-enters
        // through loadInstallTime with this frame, and whatever it returns, a value or a
        // suspension marker, goes back to the caller.
        this.label |= Integer.MIN_VALUE;
        GlobalStatService globalStatService = this.owner;
        Preferences.Key<Long> key = GlobalStatService.installTime;
        return globalStatService.loadInstallTime(this);
    }
}
