/*
 * Shared helpers for requests and logging. executeRequest runs a suspending call and turns any
 * throwable but a cancellation into an XMediatorResult error, logging null-pointer failures as DTO
 * parsing errors.
 * toSafeValue reduces arbitrary values to primitives, string lists or text, logging whatever it
 * had to stringify.
 */
package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.domain.core.HttpError
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.AdEntry
import com.weldedor.android.xmediator.core.internal.InternalLoadResult
import com.weldedor.android.xmediator.core.internal.jsonCategory
import java.net.SocketTimeoutException
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs

/**
 * Parsing failures are logged under DTO-PARSE and every other request failure under API-REQUEST.
 */
val apiRequestCategory = Category("API-REQUEST")
val dtoParseCategory = Category("DTO-PARSE")

/**
 * The reified type makes the cast checked at runtime, so a mismatched receiver yields the default
 * or null instead of throwing ClassCastException.
 */
internal inline fun <reified T>Any.asTypeOrDefault(default: T): T = this as? T ?: default
internal inline fun <reified T>Any.asTypeOrNull(): T? = this as? T

/**
 * The NullPointerException catch must stay ahead of the Throwable one, because it is read as a
 * response DTO missing a field.
 */
internal suspend inline fun <T> executeRequest(requestName: String, block: suspend () -> T): XMediatorResult<T> {
    return try {
        success(block())
    } catch (e: NullPointerException) {
        // The error level gets only a short origin, and the full stack trace goes to debug.
        XMediatorLogger.error(dtoParseCategory) { e.buildParsingErrorLog(requestName) }
        XMediatorLogger.debug(dtoParseCategory) { e.describeParsingError(requestName) }
        error(HttpError.Unexpected(e.message.orEmpty()))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        XMediatorLogger.error(category = apiRequestCategory) { e.describeRequestFailure(requestName) }
        // Only a socket timeout gets its own error type. Every other failure becomes Unexpected
        // with its message, or with an empty string when there is no message.
        val httpError = if (e is SocketTimeoutException) HttpError.SocketTimeout else HttpError.Unexpected(e.message.orEmpty())
        error(httpError)
    }
}

private fun Throwable.describeRequestFailure(requestName: String): String =
    "Request '$requestName' failed: ${this::class.java.simpleName} - $message\n${stackTraceToString()}"

/**
 * Infinite or NaN numbers fail the abs <= MAX_VALUE check and become strings, so
 * Double.POSITIVE_INFINITY becomes "Infinity". Floats that pass are widened to Double, and Sets
 * keep only their String elements.
 */
internal fun Any?.toSafeValue(): Any = when (this) {
    is String -> this
    is Boolean -> this
    is Int -> this
    is Long -> this
    is Double -> if (abs(this) <= Double.MAX_VALUE) this else toString().also(String::logSanitizedValue)
    is Float -> if (abs(this) <= Float.MAX_VALUE) this.toDouble() else toString().also(String::logSanitizedValue)
    is Set<*> -> mapNotNull { it as? String }.toList()

    is Map<*, *> -> formatMap(this).also(String::logSanitizedValue)
    is List<*> -> formatList(this).also(String::logSanitizedValue)
    else -> this.toString().also(String::logSanitizedValue)
}

fun String.logSanitizedValue() {
    XMediatorLogger.debug(category = jsonCategory) { "(HelperMethods) sanitizeJsonValue: $this" }
}

/**
 * Entries and elements recurse through toSafeValue, so nested collections also end up as text, and
 * a null key prints as "null".
 */
private fun formatMap(map: Map<*, *>): String = "{" + map.entries.joinToString(", ", transform = ::formatEntry) + "}"
private fun formatList(list: List<*>): String = "${list.joinToString(", ", transform = ::formatValue)}"
private fun formatEntry(entry: Map.Entry<*, *>) = "${entry.key?.toString() ?: "null"}=${entry.value.toSafeValue()}"
private fun formatValue(value: Any?) = value.toSafeValue().toString()

/**
 * Extracts the AdNetwork ID from an InternalLoadResult.
 *
 * @return The ad network ID of the first successful ad entry, or null if there is none
 */
internal fun InternalLoadResult.findAdNetworkId(): String? =
    instances.filterIsInstance<AdEntry.AdSuccess>().firstOrNull()?.information?.network

private fun NullPointerException.buildParsingErrorLog(requestName: String): String {
    val all = stackTrace
    // Keeps only frames from the SDK's own packages and falls back to the whole trace when none
    // match. It reports at most five frames, joined by '|'.
    val ours = all.filter { it.className.startsWith("com.drabenex.") || it.className.startsWith("com.weldedor.") }
    val origin = (if (ours.isNotEmpty()) ours else all.toList()).take(5).joinToString("|")
    return "Parsing error on request '$requestName': ${this::class.java.simpleName} - $message. Origin: $origin"
}

private fun NullPointerException.describeParsingError(requestName: String): String =
    "Parsing error on request '$requestName': $message. Stacktrace ${stackTrace.joinToString("|")}"

/**
 * Builds a human-readable mediation description from an InternalLoadResult.
 *
 * @return A formatted string with mediation ID, ad network and instance ID, or an empty string if there is no custom instance
 */
internal fun InternalLoadResult.describeMediation(): String {
    val ctor = lastCustomInstance ?: return ""
    return "mediation: ${ctor.mapping.name} - " + "ad network: ${ctor.mappedSubNetwork} - " + "iid: ${ctor.information.instanceId}"
}

// First group of the UUID's string form
internal fun UUID.shortUuid() = toString().split("-").first()
