/*
 * Builds an ImpressionNotifier for each shown ad. Each notifier gets its own coroutine context
 * holder and a scope made from that context, plus the load result wrapped in an AdWrapper and the
 * shared logger and dispatcher.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.AdTypeLogger;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScopeKt;

import org.jetbrains.annotations.NotNull;

public final class ImpressionSessionFactory implements ImpressionNotifierFactory {
    @NotNull
    public final AdTypeLogger adTypeLogger;
    @NotNull
    public final WaterfallRequester sessionDispatcher;

    public ImpressionSessionFactory(@NotNull AdTypeLogger adTypeLogger, @NotNull WaterfallRequester sessionDispatcher) {
        this.adTypeLogger = adTypeLogger;
        this.sessionDispatcher = sessionDispatcher;
    }

    @Override
    @NotNull
    public final ImpressionNotifier createSession(@NotNull String placementId, @NotNull MediationLoadResult mediationLoadResult, @NotNull AdImpressionSession impressionSession) {
        // A new holder per call means each notifier's scope is built from its own context rather
        // than one shared by all sessions.
        CoroutineContextHolder coroutineContextHolder = new CoroutineContextHolder();
        return new ImpressionNotifier(coroutineContextHolder, CoroutineScopeKt.CoroutineScope((CoroutineContext) coroutineContextHolder.context.getValue()), new AdWrapper(mediationLoadResult), impressionSession, placementId, this.adTypeLogger, this.sessionDispatcher);
    }
}
