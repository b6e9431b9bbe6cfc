/*
 * Builds the visibility flow once per instance from a lifecycle object and AppVisibilityState's
 * flow producer, which is also given this monitor.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState$appVisibilityFlow$1;

import org.jetbrains.annotations.NotNull;

import unnamed.Flow;
import unnamed.FlowKt;
import unnamed.Lifecycle;

/**
 * Starts monitoring app visibility and exposes it as a flow.
 */
public final class AppVisibilityMonitor {
    /**
     * Application visibility stream shared for all collectors.
     */
    @NotNull
    public final Flow<AppLifecycleState> visibilityFlow;

    /**
     * Builds the shared visibility flow.
     */
    public AppVisibilityMonitor() {
        Lifecycle lifecycle = androidx.lifecycle.t.k();
        // The producer gets a reference to this while visibilityFlow is still unassigned.
        this.visibilityFlow = FlowKt.i0(FlowKt.t(new AppVisibilityState$appVisibilityFlow$1(lifecycle, this, null)));
    }
}
