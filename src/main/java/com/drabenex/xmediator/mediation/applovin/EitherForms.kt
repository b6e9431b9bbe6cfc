/*
 * The Either forms the AppLovin networks write: value.success() and error.error() (EitherKt's
 * factories), and fold, which runs onSuccess on a success's value or onError on an error (inline,
 * so either branch may return from the caller).
 */
package com.drabenex.xmediator.mediation.applovin

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt

internal fun <R> R.success(): Either<Nothing, R> = EitherKt.success(this)

internal fun <L> L.error(): Either<L, Nothing> = EitherKt.error(this)

internal inline fun <L, R, T> Either<L, R>.fold(onSuccess: (R) -> T, onError: (L) -> T): T = when (this) {
    is Either.Success -> onSuccess(value)
    is Either.Error -> onError(error)
}
