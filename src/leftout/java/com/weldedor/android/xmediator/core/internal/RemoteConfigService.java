/*
 * Suspending call that fetches a CdnWaterfallConfig from a URL given in full by the caller,
 * delivered wrapped in a yqd.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.mph;
import unnamed.sy6;
import unnamed.yqd;

public interface RemoteConfigService {

    @sy6
    @Nullable
    Object fetchConfig(final @mph @NotNull String url, @NotNull final d73<? super yqd<CdnWaterfallConfig>> continuation);

}
