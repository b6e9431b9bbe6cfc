/*
 * Stands in for the A/B-test presenter before the SDK is ready. Every stream is empty and every
 * action finishes at once, so a screen bound to it shows nothing and its buttons change nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.Unit;

public final class ABTestNotInitialized implements ABTestContract {

    @Override
    @NotNull
    public Flow<List<ABTestUI>> getAbTests() {
        // An empty flow completes without emitting, so collectors never get a list, not even an
        // empty one.
        return FlowKt.emptyFlow();
    }

    @Override
    @NotNull
    public Flow<InitializationStatus> getInitializationStatus() {
        return FlowKt.emptyFlow();
    }

    @Override
    @Nullable
    public Object forceGroup(int i, @NotNull String str, @NotNull Continuation<? super Unit> continuation) {
        // Returning Unit directly completes the suspending call without ever suspending.
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object resetABTest(int i, @NotNull Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public void onCleared() {
    }
}
