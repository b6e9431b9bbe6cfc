/*
 * Builds the visibility flow once per instance from a lifecycle object and AppVisibilityState's
 * flow producer, which is also given this monitor.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.banner.AppVisibilityFlowProducer;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import androidx.lifecycle.LifecycleOwner;

/**
 * Starts monitoring app visibility and exposes it as a flow.
 */
public final class AppVisibilityMonitor {
    /**
     * Application visibility stream shared for all collectors.
     */
    @NotNull
    public final Flow<AppVisibility> visibilityFlow;

    /**
     * Builds the shared visibility flow.
     */
    public AppVisibilityMonitor() {
        LifecycleOwner lifecycleOwner = androidx.lifecycle.ProcessLifecycleOwner.get();
        // The producer gets a reference to this while visibilityFlow is still unassigned.
        this.visibilityFlow = FlowKt.distinctUntilChanged(FlowKt.callbackFlow(new AppVisibilityFlowProducer(lifecycleOwner, this)));
    }
}
