/*
 * Holds the retry values tagged initial_delay, multiplier and max_delay and converts them into
 * RetryConfig.Enabled; equality and hashing use the same three fields as Enabled.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor or setter is declared, so an instance made with new keeps 0, 0.0f and 0, and
 * toConfig then gives Enabled(0, 0.0f, 0).
 */
public final class RetryLoadConfigDto {
	@SerializedName("initial_delay")
	private int initialDelay;
	@SerializedName("multiplier")
	private float multiplier;
	@SerializedName("max_delay")
	private int maxDelay;

	@NotNull
	public final RetryConfig.Enabled toConfig() {
		return new RetryConfig.Enabled(initialDelay, multiplier, maxDelay);
	}

	@Override
	public final boolean equals(@Nullable Object object) {
		if (this == object) return true;
		if (!(object instanceof RetryLoadConfigDto)) return false;

		RetryLoadConfigDto retryLoadConfigDto = (RetryLoadConfigDto) object;

		if (initialDelay != retryLoadConfigDto.initialDelay) return false;
		if (Float.compare(multiplier, retryLoadConfigDto.multiplier) != 0) return false;
		return maxDelay == retryLoadConfigDto.maxDelay;
	}

	@Override
	public final int hashCode() {
		int result = Integer.hashCode(initialDelay);
		result = 31 * result + Float.hashCode(multiplier);
		result = 31 * result + Integer.hashCode(maxDelay);
		return result;
	}

	@NotNull
	@Override
	public final String toString() {
		// The text prefix is RetryLoadConfigurationDTO, not the class name.
		return "RetryLoadConfigurationDTO("
				+ "initialDelay="
				+ initialDelay
				+ ", multiplier="
				+ multiplier
				+ ", maxDelay="
				+ maxDelay
				+ ')';
	}
}
