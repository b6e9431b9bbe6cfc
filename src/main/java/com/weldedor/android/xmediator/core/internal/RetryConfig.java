/*
 * Retry settings come in two shapes: Enabled, a value object whose three fields fully define its
 * equality, hashing and text, and Disabled, a singleton with no fields that keeps Object identity
 * equality because it overrides nothing.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Describes whether and how loading is retried.
 * Use {@link Enabled} to configure delays between retries, or {@link Disabled} to
 * turn retry behavior off entirely.
 */
public interface RetryConfig {

	/**
	 * Retry behavior enabled: defines how long to wait before the first retry,
	 * how the delay grows with each attempt, and the maximum delay allowed.
	 *
	 * @param initialDelay delay before the first retry.
	 * @param multiplier   factor applied to the previous delay to get the next one.
	 * @param maxDelay     maximum delay regardless of how many retries run.
	 */
	final class Enabled implements RetryConfig {

		public final int initialDelay;
		public final float multiplier;
		public final int maxDelay;

		/**
		 * Values are stored as given with no range check, so a zero, negative or NaN multiplier
		 * and a maxDelay below initialDelay are all accepted.
		 */
		public Enabled(int initialDelay, float multiplier, int maxDelay) {
			this.initialDelay = initialDelay;
			this.multiplier = multiplier;
			this.maxDelay = maxDelay;
		}

		@Override
		public final boolean equals(@Nullable Object other) {
			if (this == other) return true;
			if (!(other instanceof Enabled)) return false;

			Enabled enabled = (Enabled) other;

			if (initialDelay != enabled.initialDelay) return false;
			// Float.compare instead of == makes NaN equal to NaN and keeps 0.0f and -0.0f apart,
			// which matches Float.hashCode so equal objects share a hash.
			if (Float.compare(multiplier, enabled.multiplier) != 0) return false;
			return maxDelay == enabled.maxDelay;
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
			// Prints, for example, Enabled(initialDelay=1000, multiplier=2.0, maxDelay=30000); the
			// float always prints with at least one decimal.
			return "Enabled("
					+ "initialDelay="
					+ initialDelay
					+ ", multiplier="
					+ multiplier
					+ ", maxDelay="
					+ maxDelay
					+ ')';
		}
	}

	/**
	 * Retry behavior disabled. Singleton usage: {@link Disabled#INSTANCE}.
	 */
	final class Disabled implements RetryConfig {
		@NotNull
		public static final RetryConfig.Disabled INSTANCE = new RetryConfig.Disabled();
	}
}
