package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

/**
 * Shared instance whose attach and detach ignore every call.
 */
public final class NoOpCallbacks implements OwnerCallbacks {
    @NotNull
    public static final NoOpCallbacks INSTANCE = new NoOpCallbacks();

    @Override
    public final void attach(@NotNull AdOwner ownerId) {
    }

    @Override
    public final void detach() {
    }
}
