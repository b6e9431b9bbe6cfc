/*
 * Declares what an A/B-test screen's presenter must provide: streams of test rows and of SDK
 * initialization status, two suspending actions (force a group, reset a test) and a teardown hook.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

public interface ABTestContract {

    @NotNull
    Flow<List<ABTestUI>> getAbTests();

    @NotNull
    Flow<InitializationStatus> getInitializationStatus();

    Object forceGroup(int i, @NotNull String str, @NotNull Continuation<? super Unit> continuation);

    Object resetABTest(int i, @NotNull Continuation<? super Unit> continuation);

    void onCleared();
}
