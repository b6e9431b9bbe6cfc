/*
 * Holds the suspended state of MediationNetworkWrapper.createBannerAdapter. Its fields keep the
 * network, banner size, application, weak activity reference and params across suspension, while
 * result carries the resume value and label the step. invokeSuspend re-enters createBannerAdapter
 * on the AdapterConfig stored in wrapper, passing this object.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import com.drabenex.xmediator.core.domain.banner.BannerSize;
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation of MediationNetworkWrapper.createBannerAdapter.
 */
@DebugMetadata(c = "com.drabenex.xmediator.core.domain.mediation.MediationNetworkWrapper", f = "MediationNetworkWrapper.kt", i = {
        0,
        0
}, l = {161, 158}, m = "createBannerAdapter", n = {
        "application",
        "activityWeakReference"
}, s = {
        "L$0",
        "L$1"
})
public final class CreateBannerAdapterContinuation extends ContinuationImpl {
    public MediationNetwork mediationNetwork;
    public BannerSize bannerSize;
    public Application application;
    // Only a weak reference is held, so a suspended call does not by itself keep the activity
    // alive.
    public WeakReference activityWeakReference;
    public Map params;
    public Object result;
    public int label;
    public final AdapterConfig wrapper;

    public CreateBannerAdapterContinuation(AdapterConfig adapterConfig, ContinuationImpl continuation) {
        super(continuation);
        this.wrapper = adapterConfig;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // The top bit of label marks a resume, while the lower bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return this.wrapper.createBannerAdapter(null, null, null, null, this);
    }
}
