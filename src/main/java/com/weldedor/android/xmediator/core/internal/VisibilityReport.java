/*
 * Immutable record of one visibility report: a required visibility string, optional ready partner
 * names, three memory integers and a last exit reason, each tagged by SerializedName with its snake_case key.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class VisibilityReport {
	@SerializedName("visibility")
	@NotNull
	private final String visibility;
	@SerializedName("ready_partners")
	@Nullable
	private final List<String> readyPartners;
	@SerializedName("memory_app_usage")
	@Nullable
	private final Integer memoryAppUsage;
	@SerializedName("memory_app_free_percentage")
	@Nullable
	private final Integer memoryAppFreePercentage;
	@SerializedName("memory_app_threshold")
	@Nullable
	private final Integer memoryAppThreshold;
	@SerializedName("last_exit_reason")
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
