/*
 * Deserialized holder of the instance caching size, read from the JSON key size. Through the
 * no-argument constructor the field stays 0 when the key is absent. toConfig turns the value into
 * an InstanceCachingServiceConfig, and equality, hashing and text all depend on size alone.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class InstanceCachingServiceConfigDto {

    @SerializedName("size")
    private int size = 0;

    public InstanceCachingServiceConfigDto() {
    }

    public final @NotNull InstanceCachingServiceConfig toConfig() {
        return new InstanceCachingServiceConfig(this.size);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof InstanceCachingServiceConfigDto)) {
            return false;
        }

        return this.size == ((InstanceCachingServiceConfigDto) obj).size;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.size);
    }

    @Override
    public @NotNull String toString() {
        // Builds the text from the fixed prefix, then the size, then a closing parenthesis.
        return StringBuilderUtils.appendIntAndBuild(new StringBuilder("InstanceCachingServiceConfigDTO(size="), this.size, ')');
    }
}
