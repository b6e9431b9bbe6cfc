/*
 * Singleton Mapper with no members of its own; use the shared instance.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class NoOpHolder implements Mapper {
    @NotNull public static final NoOpHolder instance = new NoOpHolder();

    public NoOpHolder() {}
}
