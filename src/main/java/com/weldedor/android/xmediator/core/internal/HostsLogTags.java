/*
 * Holds a logging category tag built once from the HOST-SWITCH label and shared as a constant.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class HostsLogTags {
    @NotNull
    public static final String tag = Category.constructor_impl("HOST-SWITCH");
}
