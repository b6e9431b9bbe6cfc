/*
 * Runs native.load() as a suspending task object.
 */
package com.drabenex.xmediator.core.api

internal class PerformLoadCoroutine(private val native: Native) {
    suspend fun run() {
        native.load()
    }
}
