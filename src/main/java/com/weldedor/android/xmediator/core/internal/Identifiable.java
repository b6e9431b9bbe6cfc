/*
 * Contract for types that expose a non-null string identifier.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface Identifiable {
    @NotNull
    String getIdentifier();
}
