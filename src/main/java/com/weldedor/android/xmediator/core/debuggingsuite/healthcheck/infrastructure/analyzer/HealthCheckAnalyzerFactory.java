/*
 * Builds the analyzer that judges recorded health-check activity. The constructor creates a fixed
 * list of check evaluators once, and create adds a build-checking evaluator bound to the given
 * Context before wrapping everything in a DefaultHealthCheckAnalyzer. The consent repository is used only
 * by CMPEvaluator.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer;

import android.content.Context;

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.HealthCheckAnalyzer;
import com.weldedor.android.xmediator.core.internal.ConsentRepository;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class HealthCheckAnalyzerFactory {

    /**
     * Built once in the constructor and needing no Context, this same list and its evaluator
     * instances are passed to every analyzer that create returns.
     */
    @NotNull
    public final List<CheckEvaluator> evaluators;

    public HealthCheckAnalyzerFactory(@NotNull ConsentRepository consentSettings) {
        consentSettings.getClass();
        this.evaluators = CollectionsKt.listOf(new CheckEvaluator[]{
                new NoLoadBeforeInitEvaluator(),
                new PropertiesDuringInitEvaluator(),
                new EventsBeforeInitCompletionEvaluator(),
                new PurchasesBeforeInitCompletionEvaluator(),
                new IsReadyPollingEvaluator(),
                new IsCappedPollingEvaluator(),
                new IsInitializedPollingEvaluator(),
                new InvalidUserIdEvaluator(),
                new InvalidAppKeyEvaluator(),
                new InvalidPlacementIdEvaluator(),
                new AdOpportunityTrackingEvaluator(),
                new AdSpaceEvaluator(),
                new CMPEvaluator(consentSettings),
                new ExternallyInitializedAdapterEvaluator(),
                new SingleLoadForSimplifiedAdsEvaluator()
        });
    }

    @NotNull
    public final HealthCheckAnalyzer create(@NotNull Context context) {
        context.getClass();
        // UnsafeBuildEvaluator needs the Context through ApplicationBuildChecker, so unlike the
        // shared evaluators it is built anew on each call and combined with the shared list.
        List<CheckEvaluator> evaluators = CollectionsKt.plus(CollectionsKt.listOf(new UnsafeBuildEvaluator(new ApplicationBuildChecker(context))), this.evaluators);
        return new DefaultHealthCheckAnalyzer(evaluators);
    }
}
