/*
 * A class with no fields, exposed through its one shared INSTANCE.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class InstanceHolder {
    @NotNull
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}
