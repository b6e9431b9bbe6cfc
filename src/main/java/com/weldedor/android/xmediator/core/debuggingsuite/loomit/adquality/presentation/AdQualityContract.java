/*
 * Defines the ad-quality screen's presenter: an observable UI state, a test-mode override toggle
 * and a teardown hook.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;

public interface AdQualityContract {

    @NotNull
    Flow<AdQualityUI> getAdQualityUI();

    void toggleTestModeOverride();

    void onCleared();
}
