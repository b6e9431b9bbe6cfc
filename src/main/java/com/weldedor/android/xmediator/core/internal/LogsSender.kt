/*
 * Collects log lines from a channel and hands them over in batches: on each tick of the given
 * ticker every line queued since the previous tick goes to the send callback at once.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

internal class LogsSender(private val scope: CoroutineScope) {

    class Message(val line: String)

    val channel = Channel<Message>(Channel.UNLIMITED)

    suspend fun sendLogsPeriodically(ticker: ReceiveChannel<Unit>, send: suspend (List<String>) -> Unit) {
        for (tick in ticker) {
            val lines = generateSequence { channel.tryReceive().getOrNull()?.line }.toList()
            if (lines.isNotEmpty()) send(lines)
        }
    }
}
