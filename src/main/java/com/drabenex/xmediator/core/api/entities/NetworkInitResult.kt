/*
 * Reports whether one network's initialization succeeded. It turns an adapter-level Either into a
 * named Success, or into a Failure that carries an InstanceError.
 */
package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.toInstanceError

public sealed class NetworkInitResult(public val name: String) {
    public class Success(name: String) : NetworkInitResult(name)
    public class Failure(name: String, public val error: InstanceError) : NetworkInitResult(name)

    internal companion object {
        /**
         * Success keeps only the name. An error goes through toInstanceError, so the public result
         * exposes InstanceError rather than AdapterLoadError.
         */
        fun create(name: String, either: Either<AdapterLoadError, Unit>): NetworkInitResult {
            return when (either) {
                is Either.Success -> Success(name)
                is Either.Error -> Failure(name, toInstanceError(either.error))
            }
        }
    }
}
