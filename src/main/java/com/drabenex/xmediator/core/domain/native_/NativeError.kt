/*
 * Why a native ad could not be shown: it was not loaded, is still loading, failed to load or was
 * destroyed, the network's adapter cannot render natives, the network blocked or failed the
 * render, or the SDK's own error code.
 */
package com.drabenex.xmediator.core.domain.native_

sealed class NativeError {
    object NotLoaded : NativeError()

    object Loading : NativeError()

    object LoadFailed : NativeError()

    object Destroyed : NativeError()

    object WrongAdapter : NativeError()

    object Blocked : NativeError()

    data class ShowFailed(val adapterCode: Int?) : NativeError()

    data class Code(val code: Int) : NativeError()

    override fun toString(): String = this::class.java.simpleName
}
