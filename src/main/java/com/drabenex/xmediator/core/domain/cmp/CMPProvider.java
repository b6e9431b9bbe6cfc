/*
 * Contract for a consent-management provider. It refreshes consent info as a flow, gathers consent
 * or shows the privacy form through suspending calls that return Either, and reports whether ads
 * may be requested.
 */
package com.drabenex.xmediator.core.domain.cmp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.drabenex.xmediator.core.domain.core.Either;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

public interface CMPProvider {

    /**
     * Activities arrive wrapped in WeakReference, so the referent may already be cleared when it
     * is used.
     */
    boolean canRequestAds(@NotNull WeakReference<Activity> context, @NotNull Application application);

    boolean isPrivacyFormAvailable(@NotNull Context context);

    Object showPrivacyOptionsForm(@NotNull WeakReference<Activity> context, @NotNull Application application, @NotNull Continuation<? super Either<? extends CMPError, Unit>> continuation);

    Object gatherConsentIfRequired(@NotNull WeakReference<Activity> activityRef, @NotNull Application application, @NotNull Continuation<? super Either<? extends CMPError, Unit>> continuation);

    @NotNull
    String getCMPName();

    @NotNull
    String getCMPVersion();

    void reset(@NotNull Context context);

    /**
     * Emits Either values, holding a CMPError or Unit, over a Flow instead of one suspending
     * result.
     */
    @NotNull
    Flow<Either<CMPError, Unit>> requestConsentInfoUpdate(@NotNull WeakReference<Activity> context, @NotNull Application application, @NotNull CMPParams params);
}
