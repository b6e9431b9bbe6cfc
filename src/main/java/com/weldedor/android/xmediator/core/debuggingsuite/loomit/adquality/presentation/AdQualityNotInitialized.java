/*
 * Supplies a fixed NotInitialized ad-quality state before the SDK is ready; the toggle and
 * teardown do nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AdQualityNotInitialized implements AdQualityContract {
    /**
     * Being a state flow, every new collector immediately receives NotInitialized, and nothing in
     * this class changes it.
     */
    @NotNull
    public final MutableStateFlow<AdQualityUI> adQualityUi =
            StateFlowKt.MutableStateFlow(AdQualityUI.NotInitialized.INSTANCE);

    @Override
    @NotNull
    public Flow<AdQualityUI> getAdQualityUI() {
        return this.adQualityUi;
    }

    @Override
    public void toggleTestModeOverride() {
    }

    @Override
    public void onCleared() {
    }
}
