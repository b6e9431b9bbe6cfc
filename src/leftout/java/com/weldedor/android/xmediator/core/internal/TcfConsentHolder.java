/*
 * Keeps the decoded form of the latest TCF consent string and answers per-vendor consent questions
 * from it: setConsentString replaces the data and hasVendorConsent reads it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.iabtcf.exceptions.TCStringDecodeException;

import org.jetbrains.annotations.Nullable;

import com.weldedor.android.xmediator.core.internal.TcfConsentData;
import com.weldedor.android.xmediator.core.internal.VendorConsentMap;

public final class TcfConsentHolder implements VendorConsentSource {
    @Nullable public TcfConsentData tcData;

    @Override
    @Nullable
    public final Boolean hasVendorConsent(int vendorId) {
        try {
            TcfConsentData consent = this.tcData;
            VendorConsentMap vendorConsentMap = consent != null ? consent.j() : null;
            // Returns null when no consent data is held or no vendor map comes back.
            return (vendorConsentMap != null) ? vendorConsentMap.d(vendorId) : null;
        } catch (TCStringDecodeException e) {
            XMediatorLogger.INSTANCE
                .error_brL6HTI(LogTags.TAG, () -> "Error getting vendor id consent status " + e.getMessage());
            return null;
        }
    }

    @Override
    public final void setConsentString(@Nullable String consentString) {
        if (consentString == null) {
            this.tcData = null;
            return;
        }
        try {
            // If decoding throws, the error is logged and the previously held tcData is kept; only
            // a null string clears it.
            this.tcData = TcfConsentData.l(consentString);
        } catch (Throwable e) {
            XMediatorLogger.INSTANCE.error_brL6HTI(LogTags.TAG, () -> "Error decoding TCF consent with error "
                                                                      + e.getMessage() + " and consent "
                                                                      + consentString);
        }
    }
}
