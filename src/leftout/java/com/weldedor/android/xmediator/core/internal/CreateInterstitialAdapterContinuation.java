/*
 * Continuation frame for MediationNetworkWrapper.createInterstitialAdapter. It keeps the
 * application, the activity reference, the mediation network and the adapter map across the
 * method's suspension points, together with label and the last result. When the awaited step
 * completes, invokeSuspend records the outcome and re-enters the method with this frame.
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

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.mediation.MediationNetworkWrapper", f = "MediationNetworkWrapper.kt", i = {0, 0}, l = {111, 109}, m = "createInterstitialAdapter", n = {"application", "activityWeakReference"}, s = {"L$0", "L$1"})
public final class CreateInterstitialAdapterContinuation extends ContinuationImpl {
    public Application application;
    // The activity is held only through a WeakReference, so this frame doesn't keep it reachable
    // while the method is suspended.
    public WeakReference activityRef;
    public int label;
    // Held in the frame so that the network and the adapter map built before a suspension are
    // still there after it.
    public MediationNetwork mediationNetwork;
    public Map adapters;
    public Object result;
    public final MediationNetworkWrapper wrapper;

    public CreateInterstitialAdapterContinuation(MediationNetworkWrapper mediationNetworkWrapper, ContinuationImpl continuation) {
        super(continuation);
        this.wrapper = mediationNetworkWrapper;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so the callee continues from label instead of starting
        // over.
        this.label |= Integer.MIN_VALUE;
        return this.wrapper.createInterstitialAdapter(null, null, null, this);
    }
}
