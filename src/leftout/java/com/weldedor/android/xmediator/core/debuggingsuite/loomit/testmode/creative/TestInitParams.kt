package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class TestInitParams(
    val initFailed: Boolean,
    val initTime: Long
) {
    companion object {
        fun createFrom(configuration: Map<String, Any?>): Either<AdapterLoadError.InvalidConfiguration, TestInitParams> {
            // A missing key becomes "null", which reads as false. Only "true", in any letter case,
            // enables failure.
            val initFailed = configuration["init_failed"].toString().toBoolean()
            // Missing or non-numeric values mean no delay, and "250" gives 250 ms.
            val initTime = configuration["init_time"].toString().toLongOrNull() ?: 0L
            val initParams = TestInitParams(initFailed = initFailed, initTime = initTime)
            return success(initParams)
        }
    }
}
