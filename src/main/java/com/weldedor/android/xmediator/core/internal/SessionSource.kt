/*
 * Where new SDK sessions get their id and their start time: an id generator and the clock the
 * session times are measured on.
 */
package com.weldedor.android.xmediator.core.internal

class SessionSource(
    @JvmField val idGenerator: IdGenerator,
    @JvmField val clock: TtlProvider,
) {
    fun interface IdGenerator {
        fun generate(): String
    }
}
