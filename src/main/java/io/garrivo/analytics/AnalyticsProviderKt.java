/*
 * Adds ad-lifecycle logging helpers on top of any AnalyticsProvider. Each helper sends one fixed
 * event name with the parameters from AdInfo.toEventMap, and the two failure helpers also add an
 * "error" entry.
 */
package io.garrivo.analytics;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsProviderKt {
   public static final void logAdClosed(@NotNull AnalyticsProvider provider, @NotNull AdInfo info) {
      provider.logEvent("ad_closed", info.toEventMap());
   }

   public static final void logAdLoadFailed(@NotNull AnalyticsProvider provider, @NotNull AdInfo info, @NotNull String error) {
      // MapsKt.plus builds a new map in which the right side wins, so an "error" key already in
      // the event map is replaced by the given error string.
      provider.logEvent("ad_load_failed", MapsKt.plus(info.toEventMap(), MapsKt.mapOf(TuplesKt.to("error", error))));
   }

   public static final void logAdLoaded(@NotNull AnalyticsProvider provider, @NotNull AdInfo info) {
      provider.logEvent("ad_loaded", info.toEventMap());
   }

   public static final void logAdOpened(@NotNull AnalyticsProvider provider, @NotNull AdInfo info) {
      provider.logEvent("ad_opened", info.toEventMap());
   }

   public static final void logAdRequested(@NotNull AnalyticsProvider provider, @NotNull AdInfo info) {
      provider.logEvent("ad_requested", info.toEventMap());
   }

   public static final void logAdShowFailed(@NotNull AnalyticsProvider provider, @NotNull AdInfo info, @NotNull String error) {
      // Same merge as the load-failure helper, so both failure events carry the error under the
      // same "error" key.
      provider.logEvent("ad_show_failed", MapsKt.plus(info.toEventMap(), MapsKt.mapOf(TuplesKt.to("error", error))));
   }

   public static final void logAdUnavailable(@NotNull AnalyticsProvider provider, @NotNull AdInfo info) {
      provider.logEvent("ad_unavailable", info.toEventMap());
   }
}
