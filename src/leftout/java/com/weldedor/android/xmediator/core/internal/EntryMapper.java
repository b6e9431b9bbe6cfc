/*
 * Converts ConsentSettings into a VersionInfo by copying its name and version fields.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class EntryMapper {
    @NotNull
    public static final VersionInfo toEntry(@NotNull ConsentSettings consentSettings) {
        return new VersionInfo(consentSettings.name, consentSettings.version);
    }
}
