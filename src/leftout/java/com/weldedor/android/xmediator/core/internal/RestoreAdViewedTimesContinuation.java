/*
 * Holds the resume state for GlobalStatService.restoreLastAdViewedTimes. invokeSuspend stores the
 * result, marks the call as a resume and re-enters the method, which picks up its progress from
 * this object.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.datastore.preferences.core.Preferences;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService", f = "GlobalStatService.kt", i = {0}, l = {129}, m = "restoreLastAdViewedTimes", n = {"map"}, s = {"L$0"})
public final class RestoreAdViewedTimesContinuation extends ContinuationImpl {
    // Keeps the partly built map alive while the method is suspended, so the work is not lost on
    // resume.
    public ConcurrentHashMap L$0;
    public int label;
    public Object result;
    public final GlobalStatService this$0;

    public RestoreAdViewedTimesContinuation(GlobalStatService $super, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = $super;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        GlobalStatService service = this.this$0;
        Preferences.Key<Long> lastViewedKey = GlobalStatService.lastAdViewedKey;
        return service.restoreLastAdViewedTimes(this);
    }
}
