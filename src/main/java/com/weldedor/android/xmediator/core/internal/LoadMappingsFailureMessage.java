/*
 * Lazily builds the log text for a failed mediation names mappings load, appending the throwable's
 * toString when invoked.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.functions.Function0;

public final class LoadMappingsFailureMessage implements Function0 {
    public final Throwable error;

    public LoadMappingsFailureMessage(Throwable th) {
        this.error = th;
    }

    @Override
    public final Object invoke() {
        return "Failed to load mediation names mappings: " + this.error;
    }
}
