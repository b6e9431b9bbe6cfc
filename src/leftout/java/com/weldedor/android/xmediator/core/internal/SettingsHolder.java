/*
 * Keeps the AppDetails given at construction in a final, non-null field for later reads.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class SettingsHolder {
    @NotNull
    public final AppDetails settings;

    public SettingsHolder(@NotNull AppDetails config) {
        CoreModule coreModule = CoreModule.INSTANCE;
        this.settings = config;
    }
}
