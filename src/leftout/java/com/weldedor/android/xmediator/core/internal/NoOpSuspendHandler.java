/*
 * Session provider that does nothing: refresh returns vjh.a at once without suspending, and
 * getSession always returns null, so callers never receive a session.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.vjh;

public final class NoOpSuspendHandler implements SessionProvider {
    @Override
    @Nullable
    public final Object refresh(@NotNull d73<? super vjh> continuation) {
        return vjh.a;
    }

    @Override
    @Nullable
    public final Session getSession() {
        return null;
    }
}
