/*
 * Holds the "REPORT" logging category, built once through Category.constructor_impl and stored as
 * a String.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class ReportCategory {
    @NotNull
    public static final String REPORT_CATEGORY = Category.constructor_impl("REPORT");
}
