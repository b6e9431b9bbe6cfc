/*
 * Immutable value recording whether the device is a test device, with equality, hash and string
 * form all based on that one flag.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TestDeviceSettings {
    public final boolean isTestDevice;

    public TestDeviceSettings(boolean isTestDevice) {
        this.isTestDevice = isTestDevice;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TestDeviceSettings)) {
            return false;
        }
        // Equality compares only the flag, so any two instances with the same flag are
        // interchangeable as map keys or set members.
        return this.isTestDevice == ((TestDeviceSettings) obj).isTestDevice;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isTestDevice);
    }

    @Override
    @NotNull
    public final String toString() {
        return "TestDeviceSettings(isTestDevice=" + this.isTestDevice + ')';
    }
}
