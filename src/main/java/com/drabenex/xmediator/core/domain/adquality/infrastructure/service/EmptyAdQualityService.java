/*
 * Implements AdQualityService with no behavior. Initialization succeeds immediately without
 * touching the context or configuration, and every monitor request gets a new no-op monitor, so
 * code using the service can run unchanged when no ad-quality integration is present.
 */
package com.drabenex.xmediator.core.domain.adquality.infrastructure.service;

import android.content.Context;

import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityServiceConfiguration;
import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.weldedor.android.xmediator.core.internal.NoOpAdQualityAdMonitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class EmptyAdQualityService implements AdQualityService {

    /**
     * Both version getters return constant text and never reach any SDK.
     */
    @Override
    @NotNull
    public String getAdapterVersion() {
        return "";
    }

    @Override
    @NotNull
    public String getSdkVersion() {
        return "";
    }

    @Override
    @Nullable
    public Object initialize(@NotNull Context context, @NotNull AdQualityServiceConfiguration configuration, @NotNull Continuation<? super Either<? extends AdapterLoadError, Unit>> continuation) {
        // Returns the success value directly rather than suspending and ignores all three
        // arguments, so callers never see an AdapterLoadError from this class.
        return EitherKt.success(Unit.INSTANCE);
    }

    @Override
    @NotNull
    public AdQualityAdMonitor monitor(@NotNull AdQualityAdInfo info) {
        // A new instance on every call, so no state is shared between monitors.
        return new NoOpAdQualityAdMonitor();
    }
}
