/*
 * Maps the internal analytics error reasons one-to-one onto the protobuf ErrorReasonAnalytics
 * codes sent in analytics payloads.
 */
package io.bidmachine.analytics.internal.mapping;

import io.bidmachine.analytics.internal.model.AnalyticsErrors;
import io.bidmachine.protobuf.sdk.ErrorReasonAnalytics;
import kotlin.NoWhenBranchMatchedException;


public abstract class ErrorReasonMapper {
    /**
     * A null reason makes the enum switch throw a NullPointerException.
     */
    public static final ErrorReasonAnalytics toErrorReasonAnalytics(AnalyticsErrors.ErrorReason reason) {
        switch (reason) {
            // UNKNOWN maps to the INVALID code, while each MONITOR_INVALID or READER_INVALID
            // reason maps to the matching UNDEFINED code.
            case UNKNOWN: return ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_INVALID;
            case MONITOR_INVALID:
                return ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_MONITOR_UNDEFINED;
            case MONITOR_NO_CONTENT:
                return ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_MONITOR_NO_CONTENT;
            case MONITOR_BAD_CONTENT:
                return ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_MONITOR_BAD_CONTENT;
            case READER_INVALID:
                return ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_READER_UNDEFINED;
            case READER_NO_CONTENT:
                return ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_READER_NO_CONTENT;
            case READER_BAD_CONTENT:
                return ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_READER_BAD_CONTENT;
            case READER_NO_ACCESS:
                return ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_READER_NO_ACCESS;
            // Every listed reason returns a non-null value.
            default:
                // Any enum constant without a case above reaches this branch and throws instead of
                // returning a value.
                throw new NoWhenBranchMatchedException();
        }
    }
}
