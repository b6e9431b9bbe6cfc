/*
 * Sends debug messages about advertising-id retrieval to the logger under ConsentLogTag.category,
 * prefixing each one with AdvertisingIdRetriever.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

public final class AdvertisingIdLoggerKt {
    public static void logAdvertisingIdRetrieval(Function0 messageProvider) {
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        Category.Companion.getClass();
        // The message provider runs inside the logger's lambda, so its text is built only when
        // that lambda is invoked.
        xMediatorLogger.debug_brL6HTI(Category.constructor_impl("ADVERTISING-ID"), () -> logAdvertisingIdRetrieval$lambda$0(messageProvider));
    }

    public static final String logAdvertisingIdRetrieval$lambda$0(Function0 messageProvider) {
        return "AdvertisingIdRetriever: " + ((String) messageProvider.invoke());
    }
}
