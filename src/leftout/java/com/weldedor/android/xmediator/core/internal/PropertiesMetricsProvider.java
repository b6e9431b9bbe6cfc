/*
 * Turns user properties and configured metrics into a numeric Threshold, choosing the source by
 * the ordinal of the request's kind. execute calls getMetrics, logs the outcome and returns it at
 * once, so the continuation is never used to suspend. Ordinal 4 gives seconds since install, and
 * ordinal 5 gives summed eCPMs for the request's ad types. The other listed ordinals log a warning
 * and give Missing. Both computing branches read shared state: the stored UserProperties and the
 * METRICS section of the stats config.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.collections.MapsKt;
import kotlin.NoWhenBranchMatchedException;

public final class PropertiesMetricsProvider implements WaterfallActionHandler {
   @NotNull
   public final UserPropertiesStore metricsStore;
   @NotNull
   public final StatsProvider settings;

   public PropertiesMetricsProvider(@NotNull UserPropertiesStore metricsStore, @NotNull GlobalStatService settings) {
      this.metricsStore = metricsStore;
      this.settings = settings;
   }

   @Override
   @Nullable
   public final Object execute(@NotNull AdRequest request, @NotNull EvaluationContext context, @NotNull Continuation<? super Threshold> continuation) {
      Threshold metrics = this.getMetrics(request, context);
      // The message is passed as a lambda, so the string is built only if the logger invokes it.
      XMediatorLogger.INSTANCE.info_brL6HTI(LogTags.marker, () -> describeResult(metrics, request));
      return metrics;
   }

   public final Threshold getMetrics(AdRequest adRequest, EvaluationContext context) {
      int ordinal = adRequest.kind.ordinal();
      // Ordinals outside 0 to 14 go to the default branch, which calls noBranchMatched and returns
      // null if that call returns.
      switch (ordinal) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
            XMediatorLogger.INSTANCE.warning_brL6HTI(LogTags.marker, () -> describeUnhandled(adRequest));
            return Threshold.Missing.INSTANCE;
         case 4: {
            Object properties = this.metricsStore.properties.get();
            // The stored value is cast to UserProperties, so a value of any other type throws
            // ClassCastException here.
            Date installDate = ((UserProperties) properties).getInstallDate();
            // Seconds since install, or the configured install age when the date is unknown
            long secondsSinceInstall = installDate != null
                  ? (context.now.getTime() - installDate.getTime()) / 1000L
                  : Durations.inWholeSeconds(this.settings.getConfig(StatsConfig.Section.METRICS).metrics.installAge);
            // Example: now at 1,000,000 ms and install at 400,000 ms gives 600,000 / 1000 = 600
            // seconds. The division truncates, so 1,999 ms gives 1. An install date later than now
            // gives a negative value.
            return new Threshold.NumberThreshold(secondsSinceInstall);
         }
         case 5: {
            AdTypeFilter payload = adRequest.payload;
            // A null payload passes null, which makes getFirstEcpm use every ad type.
            Double firstEcpm = this.getFirstEcpm(payload != null ? payload.adTypes : null);
            // getFirstEcpm returns null only for an empty ad type set, so that case becomes
            // Missing.
            if (firstEcpm != null) {
               return new Threshold.NumberThreshold(firstEcpm.doubleValue());
            }
            return Threshold.Missing.INSTANCE;
         }
         default:
            noBranchMatched();
            return null;
      }
   }

   /**
    * Sums the configured eCPM of each ad type in the set. Null means every type from
    * AdType.Companion.all(), and an empty set logs a warning and returns null. Types absent from
    * the map add 0. With map {A: 1.5, B: 2.0} and set {A, B, C}, the result is 1.5 + 2.0 + 0 =
    * 3.5.
    */
   public final Double getFirstEcpm(Set<? extends AdType> adTypes) {
      if (adTypes == null) {
         adTypes = AdType.Companion.all();
      }

      if (adTypes.isEmpty()) {
         XMediatorLogger.INSTANCE.warning_brL6HTI(LogTags.marker, PropertiesMetricsProvider::describeEmptyAdTypes);
         return null;
      }

      Map<AdType, Float> ecpmByType = this.settings.getConfig(StatsConfig.Section.METRICS).metrics.ecpmByAdType;
      // A missing map is treated as empty, so every type adds 0 and the result is 0.0 rather than
      // null.
      if (ecpmByType == null) {
         ecpmByType = MapsKt.emptyMap();
      }

      Iterator<? extends AdType> iterator = adTypes.iterator();
      double total = 0.0;

      while (iterator.hasNext()) {
         Float ecpm = ecpmByType.get((AdType) iterator.next());
         // Each Float is widened to double before it is added, so the sum accumulates in double
         // precision.
         total += ecpm != null ? ecpm.floatValue() : 0.0;
      }

      return total;
   }

   public static final String describeResult(Threshold metrics, AdRequest request) {
      return "Properties Metrics returned " + metrics + " for " + request.kind;
   }

   public static final String describeUnhandled(AdRequest adRequest) {
      return "Properties Metrics received unhandled " + adRequest.kind;
   }

   public static final String describeEmptyAdTypes() {
      return "Properties Metrics received empty adTypes for first ecpm";
   }

   private static void noBranchMatched() {
      throw new NoWhenBranchMatchedException();
   }
}
