/*
 * Creates a non-null ComparisonValue for a given non-null AdapterKey.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface AdResponseFactory {
    @NotNull
    ComparisonValue createResponse(@NotNull AdapterKey key);
}
