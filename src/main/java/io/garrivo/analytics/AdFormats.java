/*
 * Holds the ad-format names as string constants, one per format, for use as parameter values; the
 * singleton instance has no state.
 */
package io.garrivo.analytics;

import org.jetbrains.annotations.NotNull;

public final class AdFormats {
   @NotNull
   public static final String BANNER = "banner";
   @NotNull
   public static final String INTERSTITIAL = "interstitial";
   @NotNull
   public static final AdFormats INSTANCE = new AdFormats();
   @NotNull
   public static final String INTRINSIC = "intrinsic";
   @NotNull
   public static final String REWARDED = "rewarded";
}
