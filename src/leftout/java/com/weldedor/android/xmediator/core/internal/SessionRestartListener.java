/*
 * Turns cache events into session restarts. onNewSession launches a SessionRestartTask in the
 * manager's scope on the io dispatcher and returns at once, without waiting for the task.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class SessionRestartListener implements CacheListener {
    public final SessionManager manager;

    public SessionRestartListener(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onNewSession() {
        SessionManager manager = this.manager;
        BuildersKt.launch(manager.scope, (CoroutineContext) manager.dispatchers.ioDispatcher.getValue(), CoroutineStart.DEFAULT, new SessionRestartTask(manager, null));
    }
}
