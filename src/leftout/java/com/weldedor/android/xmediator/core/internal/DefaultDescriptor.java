/*
 * Provides one shared, stateless Descriptor through the INSTANCE field.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class DefaultDescriptor implements Descriptor {

    @NotNull
    public static final DefaultDescriptor INSTANCE = new DefaultDescriptor();
}
