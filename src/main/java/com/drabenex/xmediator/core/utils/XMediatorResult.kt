/*
 * The outcome of a request to the mediation server: the answer, or the HTTP error that stopped it.
 */
package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.HttpError

typealias XMediatorResult<T> = Either<HttpError, T>
