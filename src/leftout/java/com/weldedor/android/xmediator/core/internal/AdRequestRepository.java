/*
 * Suspending repository for ads: fetchAd returns either a load failure or a result, fetchSettings
 * loads settings for one config item, and removeEntry drops an entry by key.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface AdRequestRepository {
    /**
     * Load failures are part of the result type, so callers branch on the returned Either.
     */
    @Nullable
    Object fetchAd(
            final @NotNull AdRequest2 request,
            final @NotNull Continuation<? super Either<? extends AdapterLoadFailure, ? extends AdResult>> continuation
    );

    @Nullable
    Object fetchSettings(
            final @NotNull AdConfigItem configItem,
            final @NotNull FetchSettingsContinuation continuation
    );

    @Nullable
    Object removeEntry(final @NotNull String key, final @NotNull Continuation<? super Unit> continuation);

}
