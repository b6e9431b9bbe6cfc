/*
 * An EventFilter that accepts every event source, so no event type is filtered out.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class AlwaysTrueFilter implements EventFilter {
    @Override // com.weldedor.android.xmediator.core.internal.EventFilter
    public final boolean accepts(@NotNull EventSource eventSourceType) {
        return true;
    }
}
