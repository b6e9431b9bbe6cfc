/*
 * Records how long a request took, whether timing was enabled, and a status code that may be null.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

public final class RequestTiming {
    public final long durationMillis;
    public final boolean enabled;
    @Nullable
    public final Integer statusCode;

    public RequestTiming(long durationMillis, boolean enabled, Integer statusCode) {
        this.durationMillis = durationMillis;
        this.enabled = enabled;
        this.statusCode = statusCode;
    }
}
