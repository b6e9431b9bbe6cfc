/*
 * The network testing tools the suite knows.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.repository

import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingTool

internal interface TestingToolsRepository {
    fun get(): List<TestingTool>
}
