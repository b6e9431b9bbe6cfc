package com.drabenex.xmediator.mediation.applovin.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

/**
 * Resolves the adapter a MAX listener reports to. When it is gone (collected, or never set), the
 * callback is dropped with a warning naming it.
 */
public final class AdapterRefResolver {

    private AdapterRefResolver() {
    }

    public static <T> T getAdapterOrWarn(AdapterRef<T> ref, String tag, String callback) {
        T adapter = ref.get();
        if (adapter == null) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(tag, () -> callback + ": the adapter is gone, the callback is dropped");
        }
        return adapter;
    }
}
