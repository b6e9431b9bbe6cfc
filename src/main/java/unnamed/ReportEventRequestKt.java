/*
 * Starts a ReportEventRequest.Builder for one ad selection id, with an event key, event data and
 * the reporting destinations value.
 */
package unnamed;

import android.adservices.adselection.ReportEventRequest;

public final class ReportEventRequestKt {
   public static ReportEventRequest.Builder newReportEventRequestBuilder(long adSelectionId, String eventKey, String eventData, int reportingDestinations) {
      return new ReportEventRequest.Builder(adSelectionId, eventKey, eventData, reportingDestinations);
   }
}
