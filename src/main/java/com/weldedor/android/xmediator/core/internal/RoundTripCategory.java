/*
 * Holds two logging categories, for round trips and for round-trip debugging, built through
 * Category.constructor_impl and stored as Strings.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class RoundTripCategory {
    @NotNull
    public static final String ROUNDTRIP_CATEGORY = Category.constructor_impl("ROUNDTRIP");

    @NotNull
    public static final String ROUNDTRIP_DEBUG_CATEGORY = Category.constructor_impl("ROUNDTRIP-DEBUG");
}
