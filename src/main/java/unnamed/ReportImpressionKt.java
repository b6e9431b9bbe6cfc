/*
 * Builds a ReportImpressionRequest from the ad selection id alone, using the one-argument
 * constructor.
 */
package unnamed;

import android.adservices.adselection.ReportImpressionRequest;

public final class ReportImpressionKt {
   public static ReportImpressionRequest newReportImpressionRequest(long adSelectionId) {
      return new ReportImpressionRequest(adSelectionId);
   }
}
