/*
 * Immutable record of one visibility report: a required visibility string, optional ready partner
 * names, three memory integers and a last exit reason, each tagged by jke with its snake_case key.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.jke;

public final class VisibilityReport {
	@jke("visibility")
	@NotNull
	private final String visibility;
	@jke("ready_partners")
	@Nullable
	private final List<String> readyPartners;
	@jke("memory_app_usage")
	@Nullable
	private final Integer memoryAppUsage;
	@jke("memory_app_free_percentage")
	@Nullable
	private final Integer memoryAppFreePercentage;
	@jke("memory_app_threshold")
	@Nullable
	private final Integer memoryAppThreshold;
	@jke("last_exit_reason")
	@Nullable
	private final String lastExitReason;

	/**
	 * Only visibility is marked non-null. readyPartners is stored by reference, so later changes
	 * to the caller's list show through, and the memory values are Integers, so they take no
	 * fractions.
	 */
	public VisibilityReport(@NotNull String visibility, @Nullable List<String> readyPartners, @Nullable Integer memoryAppUsage, @Nullable Integer memoryAppFreePercentage, @Nullable Integer memoryAppThreshold, @Nullable String lastExitReason) {
		this.visibility = visibility;
		this.readyPartners = readyPartners;
		this.memoryAppUsage = memoryAppUsage;
		this.memoryAppFreePercentage = memoryAppFreePercentage;
		this.memoryAppThreshold = memoryAppThreshold;
		this.lastExitReason = lastExitReason;
	}
}
