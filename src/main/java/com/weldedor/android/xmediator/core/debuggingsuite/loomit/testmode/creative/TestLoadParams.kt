/*
 * How a test-mode ad behaves, read from its instance parameters (the keys the developer settings
 * store: load_time, expiration_time, open/show/impression/click/close/reward/exception times,
 * load and present errors, develop_mode, auto_refresh and refresh_time). Times are milliseconds;
 * a missing time skips that step, a missing load time loads at once.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class TestLoadParams(
    val loadTime: Long,
    val expirationTime: Long?,
    val openTime: Long?,
    val showTime: Long?,
    val impressionTime: Long?,
    val clickTime: Long?,
    val closeTime: Long?,
    val rewardTime: Long?,
    val exceptionTime: Long?,
    val loadErrorCode: Int?,
    val loadErrorName: String?,
    val presentErrorCode: Int?,
    val presentErrorName: String?,
    val presentErrorAdFormat: String?,
    val developMode: Boolean,
    val autoRefresh: Boolean,
    val refreshTime: Long,
) {
    companion object {
        private const val DEFAULT_REFRESH_TIME = 30_000L

        /**
         * A value that is present but not a number is a configuration error; absent values take
         * their defaults.
         */
        fun createFrom(configuration: Map<String, String>): Either<AdapterLoadError, TestLoadParams> {
            fun long(key: String): Long? = configuration[key]?.toString()?.toLongOrNull()
            fun isInvalidNumber(key: String) = configuration[key] != null && long(key) == null
            val numberKeys = listOf(
                "load_time", "expiration_time", "open_time", "show_time", "impression_time", "click_time",
                "close_time", "reward_time", "exception_time", "load_error_code", "present_error_code", "refresh_time",
            )
            if (numberKeys.any(::isInvalidNumber)) return error(AdapterLoadError.InvalidConfiguration)
            return success(
                TestLoadParams(
                    loadTime = long("load_time") ?: 0L,
                    expirationTime = long("expiration_time"),
                    openTime = long("open_time"),
                    showTime = long("show_time"),
                    impressionTime = long("impression_time"),
                    clickTime = long("click_time"),
                    closeTime = long("close_time"),
                    rewardTime = long("reward_time"),
                    exceptionTime = long("exception_time"),
                    loadErrorCode = long("load_error_code")?.toInt(),
                    loadErrorName = configuration["load_error_name"]?.toString(),
                    presentErrorCode = long("present_error_code")?.toInt(),
                    presentErrorName = configuration["present_error_name"]?.toString(),
                    presentErrorAdFormat = configuration["present_error_ad_format"]?.toString(),
                    developMode = configuration["develop_mode"].toString().toBoolean(),
                    autoRefresh = configuration["auto_refresh"].toString().toBoolean(),
                    refreshTime = long("refresh_time") ?: DEFAULT_REFRESH_TIME,
                )
            )
        }
    }
}
