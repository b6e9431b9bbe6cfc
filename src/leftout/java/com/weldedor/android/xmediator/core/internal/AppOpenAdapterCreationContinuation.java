/*
 * Holds the suspended state of createAppOpenAdapter on the AdapterConfig across its suspension
 * points. On resume, invokeSuspend records the result, flags label and calls createAppOpenAdapter
 * again with this object. The values it continues with live in this object's fields.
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

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.mediation.MediationNetworkWrapper", f = "MediationNetworkWrapper.kt", i = {0, 0}, l = {127, 126}, m = "createAppOpenAdapter", n = {"application", "activityWeakReference"}, s = {"L$0", "L$1"})
public final class AppOpenAdapterCreationContinuation extends ContinuationImpl {
    // application and activityRef are the two values kept across the first suspension, so they are
    // still there after resuming.
    public Application application;
    public WeakReference activityRef;
    public MediationNetwork network;
    // network and adapters are further working values kept here between steps.
    public Map adapters;
    public Object result;
    public int label;
    public final AdapterConfig wrapper;

    public AppOpenAdapterCreationContinuation(AdapterConfig AdapterConfig, ContinuationImpl continuation) {
        super(continuation);
        this.wrapper = AdapterConfig;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // All three leading arguments are null here. The values to continue with come from the
        // fields of this continuation.
        return this.wrapper.createAppOpenAdapter(null, null, null, this);
    }
}
