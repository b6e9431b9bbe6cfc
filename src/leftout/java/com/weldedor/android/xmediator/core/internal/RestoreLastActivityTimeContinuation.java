/*
 * Holds the resume state for GlobalStatService.restoreLastActivityTime, which has one suspension
 * point and no saved local values.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.i73;
import unnamed.npc;
import unnamed.nt3;

@nt3(
        c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService",
        f = "GlobalStatService.kt",
        i = {},
        l = {148},
        m = "restoreLastActivityTime",
        n = {},
        s = {}
)
public final class RestoreLastActivityTimeContinuation extends i73 {
    public Object result;
    public int label;
    public final GlobalStatService service;

    public RestoreLastActivityTimeContinuation(final GlobalStatService service,
                                               final i73 continuation) {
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
        final npc.a<Long> installTimeKey = GlobalStatService.installTime;
        // Re-entry goes through loadLastActivity on the captured service, passing this object as
        // the continuation.
        return service.loadLastActivity(this);
    }
}
