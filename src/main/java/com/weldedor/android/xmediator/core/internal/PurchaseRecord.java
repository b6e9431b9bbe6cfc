/*
 * Immutable record of one purchase event tied to a session, holding an id, timestamp, amount,
 * currency and an optional sku and name, with each field tagged by a SerializedName key.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class PurchaseRecord {
    @SerializedName("id")
    @NotNull
    private final String id;
    @SerializedName("session_id")
    @NotNull
    private final String sessionId;
    @SerializedName("event_timestamp")
    private final long eventTimestamp;
    @SerializedName("amount")
    private final double amount;
    @SerializedName("currency")
    @NotNull
    private final String currency;
    @SerializedName("sku")
    @Nullable
    private final String sku;
    @SerializedName("name")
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
