/*
 * Holds the logging Category value for ad-opportunity messages, built once from the AD-OPPORTUNITY
 * tag.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class AdOpportunityCategory {

    @NotNull
    public static final String AD_OPPORTUNITY = Category.constructor_impl("AD-OPPORTUNITY");
}
