/*
 * Groups the optional remote and local logger settings; a null side means that logger is not
 * configured, and disabled is one shared instance with both null.
 */
package com.drabenex.xmediator.core.utils.logging.config

class LoggersConfiguration(val remote: RemoteLoggerConfiguration?, val local: LocalLoggerConfiguration?) {

    companion object {

        val disabled: LoggersConfiguration by lazy {
            LoggersConfiguration(null, null)
        }
    }

    override fun toString(): String {
        return "Remote Logs: $remote | Local Logs: $local"
    }
}
