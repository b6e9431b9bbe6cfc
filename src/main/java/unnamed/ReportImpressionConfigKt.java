/*
 * Builds a ReportImpressionRequest from the ad selection id and the AdSelectionConfig, passed
 * straight to the two-argument constructor.
 */
package unnamed;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

public final class ReportImpressionConfigKt {
   public static ReportImpressionRequest newReportImpressionRequestWithConfig(long adSelectionId, AdSelectionConfig config) {
      return new ReportImpressionRequest(adSelectionId, config);
   }
}
