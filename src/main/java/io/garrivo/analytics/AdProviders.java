/*
 * Holds the ad provider names as string constants, one per provider, with the exact spelling and
 * capitals that become the emitted value; the singleton instance has no state.
 */
package io.garrivo.analytics;

import org.jetbrains.annotations.NotNull;

public final class AdProviders {
   @NotNull
   public static final String ANZU = "Anzu";
   @NotNull
   public static final String APPLOVIN_MAX = "AppLovinMAX";
   @NotNull
   public static final String GOOGLE_MOBILE_ADS = "GoogleMobileAds";
   @NotNull
   public static final AdProviders INSTANCE = new AdProviders();
   @NotNull
   public static final String IRON_SOURCE = "IronSource";
   @NotNull
   public static final String X_MEDIATOR = "XMediator";
}
