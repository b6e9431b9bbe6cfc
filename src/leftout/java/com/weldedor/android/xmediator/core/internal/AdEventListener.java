/*
 * Listener contract taking one repository config per event call.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface AdEventListener extends AdapterFactory2, ResultProvider {
    void onEvent(@NotNull AdRepositoryConfig state);
}
