/*
 * Pairs an integer count with a map of string-keyed values of any type.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository

/**
 * As a data class, equality compares both the count and every map entry.
 */
data class HealthCheckIssueEvidence(val count: Int, val info: Map<String, Any>)
