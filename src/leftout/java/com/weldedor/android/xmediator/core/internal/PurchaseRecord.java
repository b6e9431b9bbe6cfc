/*
 * Immutable record of one purchase event tied to a session, holding an id, timestamp, amount,
 * currency and an optional sku and name, with each field tagged by a jke key.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.jke;

public final class PurchaseRecord {
    @jke("id")
    @NotNull
    private final String id;
    @jke("session_id")
    @NotNull
    private final String sessionId;
    @jke("event_timestamp")
    private final long eventTimestamp;
    @jke("amount")
    private final double amount;
    @jke("currency")
    @NotNull
    private final String currency;
    @jke("sku")
    @Nullable
    private final String sku;
    @jke("name")
    @Nullable
    private final String name;

    /**
     * Values are stored as given without checks; sku and name may be null, while the other strings
     * are annotated non-null.
     */
    public PurchaseRecord(@NotNull String id, @NotNull String sessionId, long eventTimestamp, double amount, @NotNull String currency, @Nullable String sku,
            @Nullable String name) {
        this.id = id;
        this.sessionId = sessionId;
        this.eventTimestamp = eventTimestamp;
        this.amount = amount;
        this.currency = currency;
        this.sku = sku;
        this.name = name;
    }
}
