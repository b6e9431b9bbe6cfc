/*
 * Keeps one process-wide restart-banner state in a state flow that starts at NONE. Writers call
 * setState or clear, and readers observe getState.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds the restart-banner state.
 */
public final class RestartBannerStateStore {

    @NotNull
    public static final RestartBannerStateStore INSTANCE = new RestartBannerStateStore();
    @NotNull
    public static final MutableStateFlow<RestartBannerState> mutableState =
            StateFlowKt.MutableStateFlow(RestartBannerState.NONE);
    /**
     * The same object as mutableState; getState hands it out as a read-only StateFlow.
     */
    @NotNull
    public static final MutableStateFlow<RestartBannerState> state = RestartBannerStateStore.mutableState;

    @NotNull
    public final StateFlow<RestartBannerState> getState() {
        return state;
    }

    public static void setState(@NotNull RestartBannerState state) {
        mutableState.setValue(state);
    }

    /**
     * Resets to NONE. A state flow ignores a value equal to its current one, so collectors see
     * nothing if it was already NONE.
     */
    public static void clear() {
        mutableState.setValue(RestartBannerState.NONE);
    }
}
