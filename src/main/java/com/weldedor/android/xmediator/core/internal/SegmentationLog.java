/*
 * Holds one logging category, built once from the string "SEG-SESSION".
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class SegmentationLog {
    @NotNull public static final String category = Category.constructor_impl("SEG-SESSION");
}
