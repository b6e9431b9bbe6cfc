/*
 * Holds the suspended state of MediationNetworkWrapper's native adapter creation so that it can
 * resume. The application, the weak activity reference, the extras and the network are kept in
 * fields between suspensions. Resuming calls back into createNativeAdapter on the owning
 * AdapterConfig with this continuation.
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
        l = {178, 176},
        m = "createNativeAdapter",
        n = {"application", "activityWeakReference"},
        s = {"L$0", "L$1"}
)
public final class NativeAdapterCreationContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Application application;
    // Held weakly, so the activity may be gone by the time creation resumes.
    public WeakReference activityWeakReference;
    public Map extras;
    public final AdapterConfig owner;
    public MediationNetwork network;

    public NativeAdapterCreationContinuation(AdapterConfig mediationNetworkWrapper, ContinuationImpl re) {
        super(re);
        this.owner = mediationNetworkWrapper;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit of label flags a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.createNativeAdapter(null, null, null, this);
    }
}
