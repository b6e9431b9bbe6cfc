/*
 * Supplies an AdInstance on demand; get must not return null.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface InstanceProvider {
    @NotNull
    AdInstance get();
}
