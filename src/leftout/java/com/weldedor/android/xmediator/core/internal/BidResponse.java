/*
 * Holds one bid result as an immutable record whose fields Gson fills from the snake_case JSON
 * keys named in each SerializedName annotation. The constructor only stores its arguments, and the
 * class offers no getters or other methods. Id and partner are the only references marked NotNull;
 * every other reference may be null.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BidResponse {

    @SerializedName("id")
    @NotNull
    private final String id;

    @SerializedName("partner")
    @NotNull
    private final String partner;

    @SerializedName("sub_partner")
    @Nullable
    private final String subPartner;

    @SerializedName("med_key")
    @Nullable
    private final String medKey;

    @SerializedName("ad_network")
    @Nullable
    private final String adNetwork;

    /**
     * A primitive float, so it can never be null and has no separate "absent" state.
     */
    @SerializedName("ecpm")
    private final float ecpm;

    @SerializedName("creative_id")
    @Nullable
    private final String creativeId;

    /**
     * A primitive, unlike responseLatency below, which is a boxed Long and so can also be null.
     */
    @SerializedName("latency")
    private final long latency;

    @SerializedName("response_latency")
    @Nullable
    private final Long responseLatency;

    @SerializedName("error")
    @Nullable
    private final String error;

    @SerializedName("notify_params")
    @Nullable
    private final Map<String, Object> notifyParams;

    @SerializedName("origin")
    @Nullable
    private final BidOrigin origin;

    public BidResponse(@NotNull String id, @NotNull String partner, @Nullable String subPartner, @Nullable String medKey, @Nullable String adNetwork, float ecpm, @Nullable String creativeId, long latency, @Nullable Long responseLatency, @Nullable String error, @Nullable Map<String, ? extends Object> notifyParams, @Nullable BidOrigin origin) {
        this.id = id;
        this.partner = partner;
        this.subPartner = subPartner;
        this.medKey = medKey;
        this.adNetwork = adNetwork;
        this.ecpm = ecpm;
        this.creativeId = creativeId;
        this.latency = latency;
        this.responseLatency = responseLatency;
        this.error = error;
        // An unchecked cast, which in Java reuses the caller's map object instead of copying it.
        this.notifyParams = (Map<String, Object>) notifyParams;
        this.origin = origin;
    }
}
