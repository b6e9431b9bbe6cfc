/*
 * Deserialized retry settings that toRetry converts; equals, hashCode and toString each use all
 * three fields.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class RetryDto {
  /**
   * Without initializers each field is 0 until it is set.
   */
  @SerializedName("initial_delay_millis")
  private long initialDelayMillis;
  @SerializedName("limit")
  private int limit;
  @SerializedName("base")
  private int base;

  @NotNull
  public final Retry toRetry() {
    return new Retry(this.initialDelayMillis, this.limit, this.base);
  }

  @Override
  public final boolean equals(@Nullable final Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof RetryDto)) {
      return false;
    } else {
      final RetryDto other = (RetryDto)o;
      if (this.initialDelayMillis != other.initialDelayMillis) {
        return false;
      } else if (this.limit != other.limit) {
        return false;
      } else {
        return this.base == other.base;
      }
    }
  }

  @Override
  public final int hashCode() {
    // Example: initialDelayMillis 1000, limit 3 and base 2 give 1000, then 31003, then 961095.
    int hash = Long.hashCode(this.initialDelayMillis);
    hash = hash * 31 + this.limit;
    return hash * 31 + this.base;
  }

  @Override
  @NotNull
  public final String toString() {
    return "RetryDTO(initialDelayMillis=" + this.initialDelayMillis + ", limit=" + this.limit + ", base=" + this.base + ')';
  }
}
