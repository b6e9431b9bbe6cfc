/*
 * Implements InfoProvider by forwarding close, collect and initialize straight to a
 * SystemInfoProvider that each instance creates for itself.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class DelegatingInfoProvider implements InfoProvider {
    /**
     * This field is final and set when the object is built, so every call reaches the same
     * provider.
     */
    @NotNull
    public final InfoProvider delegate = new SystemInfoProvider();

    @Override
    public final void close() {
        delegate.close();
    }

    @NotNull
    @Override
    public final Map<String, Object> collect(@NotNull InfoConfig config) {
        return delegate.collect(config);
    }

    @Override
    public final void initialize(@NotNull Application context) {
        delegate.initialize(context);
    }
}
