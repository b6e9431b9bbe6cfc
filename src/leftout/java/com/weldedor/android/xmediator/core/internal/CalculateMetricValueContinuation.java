/*
 * Carries the paused state of the impressions metric calculation, which can suspend at six points.
 * When an awaited step completes, invokeSuspend stores its outcome, marks the label and re-enters
 * collectMetricValue with itself as the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.capping.infrastructure.metrics.ImpressionsMetricCalculator",
        f = "ImpressionsMetricCalculator.kt",
        i = {},
        l = {69, 70, 71, 72, 73, 74},
        m = "calculateMetricValue",
        n = {},
        s = {}
)
public final class CalculateMetricValueContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final ImpressionMetricCalculator calculator;

    public CalculateMetricValueContinuation(ImpressionMetricCalculator impressionMetricCalculator, ContinuationImpl continuation) {
        super(continuation);

        this.calculator = impressionMetricCalculator;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit flags a resume, following the Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;

        // Only this object carries state into the call; the request and set arguments are null
        // here.
        return calculator.collectMetricValue((AdRequest) null, (LinkedHashSet) null, (ContinuationImpl) this);
    }
}
