/*
 * Contract for saving an IafConfig and reading it back by ad type: findRules may return null,
 * while getSegments always returns a list.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RulesStore {

    void saveRules(@NotNull IafConfig config);

    @Nullable
    List<IafConfig.RuleConfig> findRules(@NotNull AdType2 adType2);

    @NotNull
    List<AdType2> getSegments(@NotNull AdType2 adType2);
}
