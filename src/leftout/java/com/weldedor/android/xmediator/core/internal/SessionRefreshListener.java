/*
 * On every session change, starts a SessionRefreshTask on the owner's scope using the owner's IO
 * context, then returns at once without waiting for it.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SessionRefreshListener implements Listener {

    public final SessionRefresher owner;

    public SessionRefreshListener(SessionRefresher owner) {
        this.owner = owner;
    }

    @Override
    public final void onSessionChanged() {
        SessionRefresher owner = this.owner;
        // With CoroutineStart.DEFAULT the task is scheduled immediately. Repeated changes each
        // launch their own task, and a new task does not cancel earlier ones.
        BuildersKt.launch(owner.scope, (CoroutineContext) owner.contextProvider.ioContext.getValue(), CoroutineStart.DEFAULT, new SessionRefreshTask(owner, null));
    }
}
