/*
 * Maps stored consent settings to the domain ConsentInfo by copying the status, the GDPR-applies
 * flag and the parameters unchanged.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class DtoMapper {
    @NotNull
    public static final ConsentInfo toDomain(@NotNull ConsentSettings consentSettings) {
        return new ConsentInfo(consentSettings.status, consentSettings.gdprApplies, consentSettings.parameters);
    }
}
