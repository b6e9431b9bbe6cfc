/*
 * Declares a store that returns and saves a non-null list of AdQualityConfig entries.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp;

import com.weldedor.android.xmediator.core.internal.AdQualityConfig;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NetworkRepository {
    @NotNull
    List<AdQualityConfig> getPartners();

    /**
     * Takes the whole list in one call, not single entries.
     */
    void save(@NotNull List<AdQualityConfig> partners);
}
