/*
 * Serializable record of one purchase: the SKU, the purchase count, the amount in US dollars and
 * the unit count, written under short keys.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class PurchaseDto {
  @SerializedName("sku")
  @Nullable
  private final String sku;
  @SerializedName("pc")
  private final int purchaseCount;
  @SerializedName("usd")
  private final double usdAmount;
  /**
   * A boxed Integer, so a missing unit count stays null rather than zero.
   */
  @SerializedName("unc")
  @Nullable
  private final Integer unitCount;

  public PurchaseDto(@Nullable final String sku, final int purchaseCount, final double usdAmount, @Nullable final Integer unitCount) {
    this.sku = sku;
    this.purchaseCount = purchaseCount;
    this.usdAmount = usdAmount;
    this.unitCount = unitCount;
  }
}
