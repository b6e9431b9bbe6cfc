/*
 * Contract for starting the mediator from an Activity with a string and InitSettings. It reports
 * back through two callbacks, one taking an InitResult and one a MediationResult, and getState
 * exposes the current InitializationState.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Activity;

import com.drabenex.xmediator.core.api.entities.InitResult;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.api.entities.MediationResult;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface MediatorInitializer {
    @NotNull
    InitializationState getState();

    void initialize(@NotNull Activity activity,
            @NotNull String str,
            @NotNull InitSettings initSettings,
            @NotNull Function1<? super InitResult, Unit> function1,
            @NotNull Function1<? super MediationResult, Unit> function12);
}
