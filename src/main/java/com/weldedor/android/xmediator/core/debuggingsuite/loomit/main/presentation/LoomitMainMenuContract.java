/*
 * Defines the main-menu presenter: streams for the currently forced A/B test and a loading flag,
 * an onResume hook, a suspending A/B-test reset and teardown.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.ForcedABTestUI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

public interface LoomitMainMenuContract {

    @NotNull
    Flow<ForcedABTestUI> getForcedAbTest();

    @NotNull
    Flow<Boolean> isLoading();

    void onResume();

    Object resetABTest(int i, @NotNull Continuation<? super Unit> continuation);

    void onCleared();
}
