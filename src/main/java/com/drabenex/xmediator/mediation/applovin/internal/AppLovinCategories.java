/*
 * Defines the log category constants that the AppLovin and MAX adapter code passes to
 * XMediatorLogger, each built once from a fixed label through Category.constructor_impl.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class AppLovinCategories {
    @NotNull
    public static final String applovinCategory = Category.constructor_impl("NW-APPLOVIN");
    @NotNull
    public static final String maxCategory = Category.constructor_impl("NW-MAX");
    @NotNull
    public static final String maxPobCategory = Category.constructor_impl("NW-MAX-POB");
    @NotNull
    public static final String maxDebugCategory = Category.constructor_impl("NW-MAX-DEBUG");
    @NotNull
    public static final String maxWarningCategory = Category.constructor_impl("NW-MAX-W");
}
