/*
 * Holds retry settings read by Gson from snake_case JSON keys, compares them by value, and
 * converts them into the LoadType.RetryLoadConfig used elsewhere.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RetryLoadConfiguration {
    @SerializedName("initial_delay")
    private int initialDelay;
    @SerializedName("max_delay")
    private int maxDelay;
    @SerializedName("multiplier")
    private float multiplier;

    @NotNull
    public final LoadType.RetryLoadConfig toConfiguration() {
        // The arguments go in the order initial delay, multiplier, then maximum delay, which is
        // not the field order.
        return new LoadType.RetryLoadConfig(this.initialDelay, this.multiplier, this.maxDelay);
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RetryLoadConfiguration)) {
            return false;
        }
        RetryLoadConfiguration retryLoadConfiguration = (RetryLoadConfiguration) obj;
        if (this.initialDelay != retryLoadConfiguration.initialDelay) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        // This keeps equals consistent with Float.hashCode.
        if (Float.compare(this.multiplier, retryLoadConfiguration.multiplier) != 0) {
            return false;
        }
        return this.maxDelay == retryLoadConfiguration.maxDelay;
    }

    @Override
    public final int hashCode() {
        // Folds the fields as (initialDelay * 31 + hash(multiplier)) * 31 + maxDelay. For example,
        // initialDelay 2, multiplier 0.0f (hash 0) and maxDelay 5 give (62 + 0) * 31 + 5 = 1927.
        return Integer.hashCode(this.maxDelay) + (Float.hashCode(this.multiplier) + Integer.hashCode(this.initialDelay) * 31) * 31;
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder("RetryLoadConfigurationDTO(initialDelay=");
        sb.append(this.initialDelay);
        sb.append(", multiplier=");
        sb.append(this.multiplier);
        sb.append(", maxDelay=");
        // appendLast receives maxDelay and the closing ')' to finish the string.
        return FieldFormatter.appendLast(sb, this.maxDelay, ')');
    }
}
