/*
 * The states of a fullscreen ad and the events each one accepts: an idle ad may load; a loading
 * ad fills (loaded) or goes back to idle on no fill or a failed request; a loaded ad may be shown;
 * a shown ad is used once it is dismissed or fails to show. Any ad may be destroyed.
 */
package com.weldedor.android.xmediator.core.internal

internal object IdleState : StateMachine.State<FullscreenEvent> {
    override fun next(action: FullscreenEvent): StateMachine.State<FullscreenEvent>? = when (action) {
        FullscreenEvent.Load -> LoadingState
        FullscreenEvent.Destroy -> DestroyedState
        else -> null
    }

    override fun toString(): String = "Idle"
}

internal object LoadingState : StateMachine.State<FullscreenEvent> {
    override fun next(action: FullscreenEvent): StateMachine.State<FullscreenEvent>? = when (action) {
        FullscreenEvent.Fill -> LoadedState
        FullscreenEvent.NoFill, FullscreenEvent.RequestFailed -> IdleState
        FullscreenEvent.Destroy -> DestroyedState
        else -> null
    }

    override fun toString(): String = "Loading"
}

internal object LoadedState : StateMachine.State<FullscreenEvent> {
    override fun next(action: FullscreenEvent): StateMachine.State<FullscreenEvent>? = when (action) {
        FullscreenEvent.Show -> ShowingState
        FullscreenEvent.FailedToShow -> UsedState
        FullscreenEvent.Destroy -> DestroyedState
        else -> null
    }

    override fun toString(): String = "Loaded"
}

internal object ShowingState : StateMachine.State<FullscreenEvent> {
    override fun next(action: FullscreenEvent): StateMachine.State<FullscreenEvent>? = when (action) {
        FullscreenEvent.Dismissed, FullscreenEvent.FailedToShow -> UsedState
        FullscreenEvent.Destroy -> DestroyedState
        else -> null
    }

    override fun toString(): String = "Showing"
}

internal object UsedState : StateMachine.State<FullscreenEvent> {
    override fun next(action: FullscreenEvent): StateMachine.State<FullscreenEvent>? = when (action) {
        FullscreenEvent.Destroy -> DestroyedState
        else -> null
    }

    override fun toString(): String = "Used"
}

internal object DestroyedState : StateMachine.State<FullscreenEvent> {
    override fun toString(): String = "Destroyed"
}
