/*
 * Context extension helpers that open AppLovin MAX's creative debugger or mediation debugger,
 * using the SDK instance obtained from the given context. When AppLovinSdk.getInstance yields
 * null, each helper logs a warning under the MAX category instead of opening anything.
 */
package com.drabenex.xmediator.mediation.applovin.max;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;

import com.drabenex.xmediator.mediation.applovin.internal.AppLovinCategories;

public final class MaxDebuggerUtilsKt {
    public static final void openCreativeDebugger(@NotNull Context $this$openCreativeDebugger) {

        // Throws NullPointerException at once on a null context.
        $this$openCreativeDebugger.getClass();

        AppLovinSdk provideSdk = AppLovinSdk.getInstance($this$openCreativeDebugger);

        if (provideSdk != null) {

            // The creative debugger is switched on in the SDK settings before it is shown; the
            // mediation path sets no such flag.
            provideSdk.getSettings().setCreativeDebuggerEnabled(true);
            provideSdk.showCreativeDebugger();

        } else {

            XMediatorLogger.INSTANCE.warning_brL6HTI(AppLovinCategories.maxCategory, () -> "Could not open MAX Mediation Debugger. You need to load an ad to ensure MAX's SDK is initialized.");
        }
    }

    public static final void openMediationDebugger(@NotNull Context $this$openMediationDebugger) {

        $this$openMediationDebugger.getClass();

        AppLovinSdk provideSdk = AppLovinSdk.getInstance($this$openMediationDebugger);

        if (provideSdk != null) {

            provideSdk.showMediationDebugger();

        } else {

            XMediatorLogger.INSTANCE.warning_brL6HTI(AppLovinCategories.maxCategory, () -> "Could not open MAX Mediation Debugger. You need to load an ad to ensure MAX's SDK is initialized.");
        }
    }

}
