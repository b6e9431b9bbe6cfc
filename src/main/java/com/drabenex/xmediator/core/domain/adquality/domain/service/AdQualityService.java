/*
 * Contract for an ad-quality integration that reports version strings, initializes asynchronously
 * and hands out a monitor per ad.
 */
package com.drabenex.xmediator.core.domain.adquality.domain.service;

import android.content.Context;

import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityServiceConfiguration;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface AdQualityService {

    @NotNull
    String getAdapterVersion();

    @NotNull
    String getSdkVersion();

    /**
     * Completes through the continuation with either an AdapterLoadError or Unit, so failure
     * arrives as a value rather than an exception.
     */
    @Nullable
    Object initialize(@NotNull Context context, @NotNull AdQualityServiceConfiguration configuration, @NotNull Continuation<? super Either<? extends AdapterLoadError, Unit>> continuation);

    /**
     * Returns a non-null monitor for the given ad info.
     */
    @NotNull
    AdQualityAdMonitor monitor(@NotNull AdQualityAdInfo info);
}
