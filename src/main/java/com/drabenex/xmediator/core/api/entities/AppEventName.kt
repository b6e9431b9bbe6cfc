/*
 * The name of a standard app event, as the mediation server knows it.
 */
package com.drabenex.xmediator.core.api.entities

public class AppEventName(public val value: String) {
    override fun toString(): String = value
}
