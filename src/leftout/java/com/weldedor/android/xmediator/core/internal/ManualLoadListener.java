/*
 * Forwards ad adapter requests to a ManualRequestHandler after logging each manual load with the
 * ad type and request id. Messages passed to onMessage are dropped.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public final class ManualLoadListener implements RequestHandler {

    @NotNull
    public final ManualRequestHandler delegate;

    @NotNull
    public final AdType2 adType;

    public ManualLoadListener(@NotNull ManualRequestHandler manualRequestHandler, @NotNull AdType2 adType2) {
        this.delegate = manualRequestHandler;
        this.adType = adType2;
    }

    /**
     * The message is the ad type's string form, then " ad manual load - ", then the request id.
     */
    public static final String manualLoadMessage(ManualLoadListener listener, AdRequest2 adRequest) {
        return listener.adType + " ad manual load - " + adRequest.id;
    }

    @Override
    public final void onMessage(@NotNull String message) {
        // Intentionally empty
    }

    @Override
    @Nullable
    public final Object requestAdapter(@NotNull AdRequest2 adRequest, @NotNull Continuation<? super Either<? extends AdLoadError, ? extends LoadedAd>> continuation) {
        AdProviderLog.logInfo(() -> manualLoadMessage(this, adRequest));
        // The delegate's return value goes back unchanged, including a suspension marker, so
        // suspension passes straight through this listener.
        return this.delegate.requestAdapter(adRequest, continuation);
    }
}
