/*
 * Keeps a current state and a set of listeners. onStateEvent registers a callback for one state
 * and event pair, and notifyListeners passes a pair to every listener without changing state.
 */
package com.weldedor.android.xmediator.core.internal

class StateMachine<Action : Any>(
    state: State<Action>,
    val debug: Boolean,
) {
    val listeners = mutableSetOf<(state: State<Action>, event: Any?) -> Unit>()
    var state: State<Action> = state

    // Runs the action whenever listeners are notified of the given state together with the given event
    fun onStateEvent(
        enterState: State<Action>,
        event: Enum<*>,
        action: () -> Unit,
    ) {
        listeners.add { nextState, firedEvent ->
            if (enterState == nextState && event == firedEvent) {
                action()
            }
        }
    }

    fun notifyListeners(
        state: State<Action>,
        event: Any?,
    ) {
        listeners.forEach { it.invoke(state, event) }
    }

    interface State<Action : Any> {
        /**
         * By default no action leads to a next state.
         */
        fun next(action: Action): State<Action>? = null
    }
}
