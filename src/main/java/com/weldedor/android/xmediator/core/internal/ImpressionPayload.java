/*
 * Immutable JSON payload of impression stats, serialized under the short keys imp, cpm, cls and
 * vt. classification and viewTime may be null.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class ImpressionPayload {
  @SerializedName("imp")
  private final int impressions;

  @SerializedName("cpm")
  private final double cpm;

  @Nullable
  @SerializedName("cls")
  private final Integer classification;

  @Nullable
  @SerializedName("vt")
  private final Long viewTime;

  public ImpressionPayload(final int impressions, final double cpm, @Nullable final Integer classification,
      @Nullable final Long viewTime) {
    this.impressions = impressions;
    this.cpm = cpm;
    this.classification = classification;
    this.viewTime = viewTime;
  }
}
