/*
 * Chooses a non-null Banner.Size for an optional width, which callers may pass as null.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BannerSizeProvider {
    @NotNull
    Banner.Size getBannerSize(@Nullable Integer width);
}
