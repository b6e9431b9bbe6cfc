/*
 * Read-only accessors for an ad's indexed flags, a count and several optional text fields; each
 * nullable return may be absent.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

public interface AdInfoSource {
    @Nullable
    Boolean getFlag(int i);

    @Nullable
    Boolean getFlagAt(int i);

    int getCount();

    @Nullable
    String getDescription();

    @Nullable
    String getLabel();

    @Nullable
    String getRegion();

    @Nullable
    String getSource();

    @Nullable
    String getVersion();
}
