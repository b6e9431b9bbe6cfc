/*
 * Keeps the paused state of GlobalStatService's session-count increase, whose body can suspend at
 * two points. On resume, invokeSuspend records the outcome, flags the label and calls
 * bumpSessionCount again with this same object, so the increment continues from where it stopped
 * instead of starting over.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import androidx.datastore.preferences.core.Preferences;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService",
        f = "GlobalStatService.kt",
        i = {},
        l = {105, 107},
        m = "increaseSessionCount",
        n = {},
        s = {}
)
public final class IncreaseSessionCountContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final GlobalStatService service;

    public IncreaseSessionCountContinuation(GlobalStatService globalStatService, ContinuationImpl continuation) {
        super(continuation);

        this.service = globalStatService;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit of label is the Kotlin coroutine mark that this object is resuming, not
        // beginning a new call.
        this.label |= Integer.MIN_VALUE;

        GlobalStatService service = this.service;
        Preferences.Key<Long> sessionCountKey = GlobalStatService.SESSION_COUNT_KEY;
        return service.bumpSessionCount(this);
    }
}
