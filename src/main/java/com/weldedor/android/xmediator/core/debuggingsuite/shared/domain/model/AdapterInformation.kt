/*
 * A network or mediator by its id, with the class names its adapter may be found under.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

data class AdapterInformation(val id: String, val classnames: List<String>)
