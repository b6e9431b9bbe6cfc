/*
 * Looks up a CatalogEntry by string key; the result may be null.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ItemLookup {
    @Nullable
    CatalogEntry lookup(@NotNull String key);
}
