/*
 * Supplies the mobile network operator name as a single CARRIER attribute. The name is read from
 * the TelephonyManager obtained in initialize, and close releases that manager. Both steps respect
 * the carrier-info toggle. With the toggle off, before initialize, or after close, the attribute
 * is still present but holds an empty string.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class CarrierInfoProvider implements AttributeStore {

    @Nullable
    public TelephonyManager telephonyManager;

    @Override
    public final void close() {
        this.telephonyManager = null;
    }

    @Override
    @NotNull
    public final Map<String, Object> getAttributes(@NotNull DetailLevel detailLevel) {
        // The detail level is only null-checked, and every level yields the same single entry.
        detailLevel.getClass();
        InfoType infoType = InfoType.CONNECTION_TYPE;
        Locale locale = Locale.US;
        String key = KeyFormatter.format(locale, "CARRIER", locale);
        TelephonyManager telephonyManager;
        String netOpName;
        // The toggle is checked again at read time, so turning it off after initialize hides the
        // name without clearing the stored manager.
        if (XMediatorToggles.INSTANCE.getCarrierInfoEnabled$com_weldedor_android_xmediator_core()
                && (telephonyManager = this.telephonyManager) != null) {
            netOpName = telephonyManager.getNetworkOperatorName();
        } else {
            netOpName = null;
        }
        return MapsKt.mapOf(TuplesKt.to(key, netOpName == null ? "" : netOpName));
    }

    @Override
    public final void initialize(@NotNull Application application) {
        if (XMediatorToggles.INSTANCE.getCarrierInfoEnabled$com_weldedor_android_xmediator_core()) {
            // If the phone service is missing or is not a TelephonyManager, the field is set to
            // null and later reads return an empty name.
            Object systemService = application.getSystemService("phone");
            TelephonyManager telephonyManager;
            if (systemService instanceof TelephonyManager) {
                telephonyManager = (TelephonyManager) systemService;
            } else {
                telephonyManager = null;
            }
            this.telephonyManager = telephonyManager;
        }
    }
}
