/*
 * Holds the global circuit breaker configuration, filled either from a stored circuit_breaker
 * value or from a raw map of values. It falls back to CircuitBreakerConfig.DEFAULT whenever the
 * input is missing, cannot be parsed or fails isValid. Each applied config is logged, and get
 * returns the most recent one.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson

internal class CircuitBreakerRepository(private val configSource: StorageGateway) : CircuitBreakerConfigProvider {

    private val gson = Gson()

    /**
     * Volatile, so a config applied on one thread is seen by readers that call get on another.
     */
    @Volatile
    var breakerConfig: CircuitBreakerConfig = CircuitBreakerConfig.DEFAULT

    suspend fun loadBreakerConfig() = applyConfig(
        configSource.loadValue("circuit_breaker", CircuitBreakerConfig::class.java),
    )

    override fun get(): CircuitBreakerConfig = breakerConfig

    override fun applyValues(values: Map<String, Any?>) {
        applyConfig(parseConfig(values["circuit_breaker"]))
    }

    fun applyConfig(newConfig: CircuitBreakerConfig?) {
        // A null config and an invalid one both resolve to DEFAULT, so breakerConfig is never left
        // null.
        val resolved = newConfig.takeIf { it?.isValid() == true } ?: CircuitBreakerConfig.DEFAULT
        breakerConfig = resolved
        XMediatorLogger.info(Category("CIRCUIT-BREAKER")) { describeConfig(resolved) }
    }

    fun parseConfig(rawConfig: Any?): CircuitBreakerConfig? {
        return if (rawConfig == null) {
            null
        } else {
            try {
                // Converts through JSON so that a loosely typed value, such as a map from the
                // values payload, is mapped field by field into CircuitBreakerConfig.
                gson.fromJson(gson.toJson(rawConfig), CircuitBreakerConfig::class.java)
            } catch (ex: Exception) {
                XMediatorLogger.error(Category("CIRCUIT-BREAKER")) { parseFailureMessage() }
                XMediatorLogger.debug(Category("CIRCUIT-BREAKER")) { describeException(ex) }
                // Returning null here makes applyConfig fall back to DEFAULT.
                null
            }
        }
    }

    companion object {
        internal fun describeConfig(config: CircuitBreakerConfig): String =
            "Global CB - Config resolved with errorCountThreshold: ${config.errorCountThreshold}, errorCodes: ${config.errorCodes}, openCircuitTime: ${config.openCircuitTime}"

        internal fun parseFailureMessage(): String = "Global CB - Could not parse the circuit_breaker config"

        internal fun describeException(ex: Exception): String = "exception: ${ex.message}"
    }
}
