/*
 * Keeps partner configurations in memory: getPartners returns whatever list was last passed to
 * save, or the starting CollectionsKt.emptyList() value before any save.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.infrastructure;

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.NetworkRepository;
import com.weldedor.android.xmediator.core.internal.AdQualityConfig;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class X3MInMemoryNetworkRepository implements NetworkRepository {

    @NotNull
    public List<AdQualityConfig> partners = CollectionsKt.emptyList();

    @Override
    @NotNull
    public List<AdQualityConfig> getPartners() {
        return this.partners;
    }

    @Override
    public void save(@NotNull List<AdQualityConfig> partners) {
        // The list reference itself is stored, not copied, so later changes the caller makes to
        // that list show up in getPartners.
        this.partners = partners;
    }
}
