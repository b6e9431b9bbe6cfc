/*
 * Keeps the paused state of setupHealthCheckForSuccess on InitializationContext so initialization
 * can resume after its suspension. The init settings and the successful init response sit in L$0
 * and L$1, with a HealthCheckGateResolver and the Application in L$2 and L$3.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.domain.core.Either;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckGateResolver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.Initialize", f = "Initialize.kt", i = {0, 0}, l = {224}, m = "setupHealthCheckForSuccess", n = {"initSettings", "initResponse"}, s = {"L$0", "L$1"})
public final class SetupHealthCheckContinuation extends ContinuationImpl {
    public InitSettings L$0;
    public Either.Success L$1;
    public HealthCheckGateResolver L$2;
    public Application L$3;
    public int label;
    public Object result;
    public final InitializationContext this$0;

    public SetupHealthCheckContinuation(InitializationContext initializationContext, ContinuationImpl completion) {
        super(completion);
        this.this$0 = initializationContext;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters the static setupHealthCheckForSuccess, passing nulls for settings and response
        // alongside this object, whose fields hold the values saved when it paused.
        return InitializationContext.setupHealthCheckForSuccess(this.this$0, (InitSettings) null, (Either.Success) null, this);
    }
}
