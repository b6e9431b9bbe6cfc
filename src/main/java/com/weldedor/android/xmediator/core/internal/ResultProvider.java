/*
 * A single-method contract for reading an AdResult, which may be null.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

public interface ResultProvider {
    @Nullable
    AdResult getResult();
}
