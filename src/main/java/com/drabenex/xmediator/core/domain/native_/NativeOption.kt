/*
 * Native ad options, currently only marking a component unavailable with an action.
 */
package com.drabenex.xmediator.core.domain.native_

sealed class NativeOption {
    class Unavailable(
        val component: NativeComponent,
        val action: NativeComponentAction
    ) : NativeOption()
}
