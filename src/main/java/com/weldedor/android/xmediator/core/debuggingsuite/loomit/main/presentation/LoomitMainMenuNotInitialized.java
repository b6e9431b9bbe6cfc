/*
 * Feeds the main menu before the SDK is ready. It reports no forced A/B test and not loading, and
 * its resume, reset and teardown calls do nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.ForcedABTestUI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.Unit;

public final class LoomitMainMenuNotInitialized implements LoomitMainMenuContract {
    /**
     * Emits a single null, so collectors must handle a missing forced test; the cast only fixes
     * the element type for flowOf.
     */
    @NotNull
    public final Flow<ForcedABTestUI> forcedAbTest = FlowKt.flowOf((ForcedABTestUI) null);
    /**
     * A single false, so any loading indicator bound to it stays hidden.
     */
    @NotNull
    public final Flow<Boolean> loading = FlowKt.flowOf(Boolean.FALSE);

    @Override
    @NotNull
    public Flow<ForcedABTestUI> getForcedAbTest() {
        return this.forcedAbTest;
    }

    @Override
    @NotNull
    public Flow<Boolean> isLoading() {
        return this.loading;
    }

    @Override
    public void onResume() {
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
