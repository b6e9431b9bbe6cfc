/*
 * A result that holds either an error or a success value; the helpers over it live in EitherKt.
 */
package com.drabenex.xmediator.core.domain.core

sealed class Either<out L, out R> {
    data class Error<out L>(val error: L) : Either<L, Nothing>()
    data class Success<out R>(val value: R) : Either<Nothing, R>()
}
