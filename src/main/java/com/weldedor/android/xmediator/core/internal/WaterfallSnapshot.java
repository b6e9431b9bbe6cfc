/*
 * Holds a list of waterfall entries captured at a timestamp, together with the RequestTiming of
 * the request; the untyped list is stored exactly as given.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WaterfallSnapshot {

    @NotNull
    public final List entries;
    public final long timestamp;
    @NotNull
    public final RequestTiming timing;

    public WaterfallSnapshot(List entries, long timestamp, RequestTiming timing) {
        this.entries = entries;
        this.timestamp = timestamp;
        this.timing = timing;
    }
}
