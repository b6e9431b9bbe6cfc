/*
 * Lists the two ways a task bucket can run, each bound to a lowercase text key.
 */
package io.bidmachine.rendering.model

import io.bidmachine.util.KeyHolder
import io.bidmachine.util.findByKey

enum class ExecutionMode(override val key: String) : KeyHolder {
    Parallel("parallel"),
    Sequence("sequence");

    companion object {
        /**
         * JvmStatic lets Java call ExecutionMode.get directly instead of going through Companion.
         */
        @JvmStatic
        operator fun get(key: String?): ExecutionMode? {
            return values().findByKey(key)
        }
    }
}
