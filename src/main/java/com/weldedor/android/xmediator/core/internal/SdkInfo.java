/*
 * Read-only contract giving a component's name and version as non-null strings.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface SdkInfo {
    @NotNull
    String getName();

    @NotNull
    String getVersion();
}
