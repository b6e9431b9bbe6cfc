/*
 * Holds a fixed lookup of predefined issue states keyed by issue id. Its single entry is a
 * CRITICAL issue for failed initialization, whose text says no other health check can be judged.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class HealthCheckFailedIssues {
    @NotNull
    public static final String INIT_FAILED_ISSUE_ID = "init_failed";
    @NotNull
    public static final HealthCheckFailedIssues INSTANCE = new HealthCheckFailedIssues();
    @NotNull
    public static final Map<String, HealthCheckIssueState> ISSUES;

    static {
        // The map key and the issue's own id come from the same constant, so a lookup by
        // INIT_FAILED_ISSUE_ID always returns an issue with that id.
        ISSUES = MapsKt.mapOf(
                TuplesKt.to(INIT_FAILED_ISSUE_ID,
                        new HealthCheckIssueState(INIT_FAILED_ISSUE_ID,
                                HealthCheckIssueSeverity.CRITICAL,
                                "Init failed",
                                "We can't check the overall health when the first step has already failed. Please look into it to fix the issue.",
                                CollectionsKt.emptyList())
                )
        );
    }

    @NotNull
    public final Map<String, HealthCheckIssueState> getISSUES() {
        return ISSUES;
    }
}
