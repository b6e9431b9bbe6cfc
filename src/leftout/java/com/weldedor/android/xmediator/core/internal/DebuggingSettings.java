/*
 * Immutable pair of test and verbose flags with value equality: two instances are equal exactly
 * when both flags match, and hashCode and toString are built from the same two fields.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DebuggingSettings {

	public final boolean test;

	public final boolean verbose;

	public DebuggingSettings(boolean test, boolean verbose) {
		this.test = test;
		this.verbose = verbose;
	}

	@Override
	public final boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DebuggingSettings)) {
			return false;
		}
		DebuggingSettings other = (DebuggingSettings) obj;
		if (this.test != other.test) {
			return false;
		}
		return this.verbose == other.verbose;
	}

	@Override
	public final int hashCode() {
		// Example: test=true and verbose=false give 1231 * 31 + 1237 = 39398.
		return Boolean.hashCode(this.verbose) + (Boolean.hashCode(this.test) * 31);
	}

	@Override
	@NotNull
	public final String toString() {
		StringBuilder sb = new StringBuilder("DebuggingSettings(test=");
		sb.append(this.test);
		sb.append(", verbose=");
		return ToStringHelper.appendAndClose(sb, this.verbose, ')');
	}
}
