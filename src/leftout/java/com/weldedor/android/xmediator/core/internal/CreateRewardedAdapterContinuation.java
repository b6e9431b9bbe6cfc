/*
 * Stores the paused state of createRewardedAdapter on the wrapped adapter config. Between
 * suspension points it holds the application, the activity WeakReference, the MediationNetwork and
 * an adapters map. invokeSuspend re-enters createRewardedAdapter with this object once the awaited
 * step completes.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import com.drabenex.xmediator.core.domain.mediation.MediationNetwork;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.mediation.MediationNetworkWrapper",
        f = "MediationNetworkWrapper.kt",
        i = {0, 0},
        l = {142, 140},
        m = "createRewardedAdapter",
        n = {"application", "activityWeakReference"},
        s = {"L$0", "L$1"}
)
public final class CreateRewardedAdapterContinuation extends ContinuationImpl {
    // application and activityWeakReference are kept across the first suspension so the resumed
    // call can still reach them. The activity is only weakly held, so it may have been collected
    // by then.
    public Application application;
    public WeakReference activityWeakReference;

    public Object result;

    public MediationNetwork mediationNetwork;
    public Map adapters;

    public int label;

    public final AdapterConfig wrapper;

    public CreateRewardedAdapterContinuation(AdapterConfig adapterConfig, ContinuationImpl continuation) {
        super(continuation);
        this.wrapper = adapterConfig;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;

        return wrapper.createRewardedAdapter(null, null, null, this);
    }
}
