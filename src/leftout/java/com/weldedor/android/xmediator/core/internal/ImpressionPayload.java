/*
 * Immutable JSON payload of impression stats, serialized under the short keys imp, cpm, cls and
 * vt. classification and viewTime may be null.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

import unnamed.JsonField;

public final class ImpressionPayload {
  @JsonField("imp")
  private final int impressions;

  @JsonField("cpm")
  private final double cpm;

  @Nullable
  @JsonField("cls")
  private final Integer classification;

  @Nullable
  @JsonField("vt")
  private final Long viewTime;

  public ImpressionPayload(final int impressions, final double cpm, @Nullable final Integer classification,
      @Nullable final Long viewTime) {
    this.impressions = impressions;
    this.cpm = cpm;
    this.classification = classification;
    this.viewTime = viewTime;
  }
}
