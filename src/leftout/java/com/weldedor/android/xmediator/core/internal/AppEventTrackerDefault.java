/*
 * Fallback AppEventTracker: track performs no tracking and always returns Unit at once. When the
 * app-event toggle is on, it logs a warning under AppEventLogging.CATEGORY that names the event;
 * when the toggle is off, it stays silent.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class AppEventTrackerDefault implements AppEventTracker {
    /**
     * For an event whose toString is Purchase, this gives "AppEventTracker is not initialized, but
     * trying to track Purchase."
     */
    public static final String buildNotInitializedMessage(AppEvent appEvent) {
        StringBuilder sb = new StringBuilder("AppEventTracker is not initialized, but trying to track ");
        sb.append(appEvent);
        sb.append('.');
        return sb.toString();
    }

    @Override
    @Nullable
    public Object track(@NotNull AppEvent appEvent, @NotNull Continuation<? super Unit> continuation) {
        if (!XMediatorToggles.INSTANCE.isAppEventTrackerEnabled$com_weldedor_android_xmediator_core()) {
            return Unit.INSTANCE;
        }
        // The message is passed as a lambda, so the logger decides when the string is built.
        XMediatorLogger.INSTANCE.warning_brL6HTI(AppEventLogging.CATEGORY, () -> buildNotInitializedMessage(appEvent));
        return Unit.INSTANCE;
    }


    public AppEventTrackerDefault() {
    }
}
