/*
 * Runs suspend blocks one at a time across every key, because one shared single-permit semaphore
 * guards them all and the key only labels log lines. A failure in a block is logged and not
 * rethrown, so callers never see it.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Semaphore

/** A [KeyedLockRunner] backed by a [Semaphore] that serialises all keys. */
internal class SemaphoreExecutor : KeyedLockRunner {

    /**
     * With one permit, a second caller suspends in acquire until the first releases, whatever key
     * either uses.
     */
    private val semaphore = Semaphore(1)

    override suspend fun runExclusive(key: String, block: suspend () -> Unit) {
        // Reads the permit count before acquiring, so "0 of 1" in this line means the call is
        // about to wait.
        TaggedLogger.debug("$key(semaphore)") { acquireMessage(block, semaphore) }
        semaphore.acquire()
        try {
            block()
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            TaggedLogger.error("$key(semaphore)") { errorMessage(block, e) }
        } finally {
            TaggedLogger.debug("$key(semaphore)") { releaseMessage(block, semaphore) }
            // Release sits in finally, so a throwing or cancelled block still frees the permit for
            // the next waiter.
            semaphore.release()
        }
    }

    private companion object {
        private fun acquireMessage(block: suspend () -> Unit, semaphore: Semaphore): String {
            return "acquire ${block.hashCode()} with ${semaphore.availablePermits} of 1 permits"
        }

        private fun releaseMessage(block: suspend () -> Unit, semaphore: Semaphore): String {
            return "release ${block.hashCode()} with ${semaphore.availablePermits} of 1 permits"
        }

        private fun errorMessage(block: suspend () -> Unit, e: Throwable): String {
            return "error executing ${block.hashCode()}: ${e.message}"
        }
    }
}
