/*
 * Holds the "PLUGIN" log category, which is created once when the class is first initialized.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class PluginTag {
    @NotNull
    public static final String tag;

    static {
        tag = Category.constructor_impl("PLUGIN");
    }
}
