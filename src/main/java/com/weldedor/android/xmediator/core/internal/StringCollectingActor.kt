/*
 * Sends string additions and flushes through one actor coroutine in the given scope, so only that
 * coroutine touches the buffer; requestFlush sends a FlushCommand carrying a deferred and suspends
 * until the actor completes it.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.actor

internal class StringCollectingActor(scope: CoroutineScope) {

    class AddCommand(val message: String) : Command()
    class FlushCommand(val reply: CompletableDeferred<List<String>>) : Command()
    sealed class Command

    // Accumulates added strings and hands a copy over on each flush, then starts again empty.
    val commands = scope.actor<Command> {
        val collected = ArrayList<String>()

        for (command in channel) {
            when (command) {
                is AddCommand -> collected += command.message
                is FlushCommand -> {
                    // The list is copied before clear, so the reply stays intact after the buffer
                    // is emptied.
                    command.reply.complete(collected.toList())
                    collected.clear()
                }
            }
        }
    }

    suspend fun requestFlush(): List<String> =
        CompletableDeferred<List<String>>().also { commands.send(FlushCommand(it)) }.await()
}
