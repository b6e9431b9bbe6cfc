/*
 * Builds a flow of the app's visibility from the process-wide lifecycle owner, once per instance,
 * and drops consecutive repeats.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState$appVisibilityFlow$1;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.jetbrains.annotations.NotNull;

public final class AppVisibilityState {

    @NotNull
    public final Flow<AppVisibility> appVisibilityFlow;

    public AppVisibilityState() {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        owner.getClass();
        // distinctUntilChanged stops collectors from seeing the same visibility twice in a row,
        // and the callbackFlow body runs again for each new collector.
        this.appVisibilityFlow = FlowKt.distinctUntilChanged(FlowKt.callbackFlow(new AppVisibilityState$appVisibilityFlow$1(owner, this, null)));
    }
}
