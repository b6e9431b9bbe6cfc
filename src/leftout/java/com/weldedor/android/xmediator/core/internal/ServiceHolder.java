/*
 * Holds the consent settings so they can be passed along as a single service object.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class ServiceHolder {

    @NotNull
    public final ConsentSettings consentSettings;

    public ServiceHolder(@NotNull ConsentSettings consentSettings) {
        this.consentSettings = consentSettings;
    }
}
