/*
 * Stands in as an AdEventListener that does nothing: it drops every event, returns the shared
 * NoOpShowToken for any owner and reports no result.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoOpTracker implements AdEventListener {
    /**
     * A shared singleton; it holds no state.
     */
    @NotNull
    public static final NoOpTracker INSTANCE = new NoOpTracker();

    @Override
    public final void onEvent(@NotNull AdEvent event) {
    }

    @Override
    @NotNull
    public final ShowToken getShowToken(@NotNull AdOwner ownerId) {
        return NoOpShowToken.INSTANCE;
    }

    @Override
    @Nullable
    public final AdResult getResult() {
        return null;
    }
}
