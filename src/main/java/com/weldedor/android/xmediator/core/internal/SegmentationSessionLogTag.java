/*
 * Holds a logging category tag built once from the SEG-SESSION-DB label and shared as a constant.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class SegmentationSessionLogTag {
    @NotNull
    public static final String tag = Category.constructor_impl("SEG-SESSION-DB");
}
