/*
 * Tells whether the app runs as a debug or a release build.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer

enum class BuildEnvironment {
    DEBUG,
    RELEASE,
}

interface BuildChecker {
    fun getEnvironment(): BuildEnvironment
}
