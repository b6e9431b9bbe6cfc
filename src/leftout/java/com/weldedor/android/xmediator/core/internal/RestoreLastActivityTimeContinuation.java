/*
 * Holds the resume state for GlobalStatService.restoreLastActivityTime, which has one suspension
 * point and no saved local values.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.datastore.preferences.core.Preferences;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService",
        f = "GlobalStatService.kt",
        i = {},
        l = {148},
        m = "restoreLastActivityTime",
        n = {},
        s = {}
)
public final class RestoreLastActivityTimeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final GlobalStatService service;

    public RestoreLastActivityTimeContinuation(final GlobalStatService service,
                                               final ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull final Object result) {
        this.result = result;
        // Marks label with its high bit while keeping the lower bits.
        this.label |= Integer.MIN_VALUE;
        final GlobalStatService service = this.service;
        final Preferences.Key<Long> installTimeKey = GlobalStatService.installTime;
        // Re-entry goes through loadLastActivity on the captured service, passing this object as
        // the continuation.
        return service.loadLastActivity(this);
    }
}
