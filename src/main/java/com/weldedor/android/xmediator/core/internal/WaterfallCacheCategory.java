/*
 * Holds the "WATERFALL-CACHE" logging category, built through Category.constructor_impl and stored
 * as a String.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class WaterfallCacheCategory {
    @NotNull
    public static final String WATERFALL_CACHE_CATEGORY = Category.constructor_impl("WATERFALL-CACHE");
}
