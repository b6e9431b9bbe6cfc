/*
 * Where the SDK's initialization stands: not tried yet, running, done, or failed.
 */
package com.weldedor.android.xmediator.core.internal

enum class InitializationState {
    NOT_ATTEMPTED,
    INITIALIZING,
    INITIALIZED,
    FAILED,
}
