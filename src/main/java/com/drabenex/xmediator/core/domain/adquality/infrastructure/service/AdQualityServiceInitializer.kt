/*
 * Starts the ad-quality SDK the init answer names: creates its service from the adapter class,
 * hands it the answer's parameters with the user's id (and, while the toggle allows, the user's
 * custom properties) added, waits for its initialization up to the configured timeout, and on
 * success makes it the service every ad asks through AdQualityServiceProvider.
 */
package com.drabenex.xmediator.core.domain.adquality.infrastructure.service

import android.content.Context
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityServiceConfiguration
import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.UserPropertiesStore
import kotlinx.coroutines.withTimeoutOrNull

internal class AdQualityServiceInitializer {

    suspend fun initialize(
        applicationContext: Context,
        configuration: AdQualityServiceConfiguration,
        userPropertiesStore: UserPropertiesStore,
    ): Either<out AdapterLoadError, Unit> {
        val adQualityService = try {
            Class.forName(configuration.className).getDeclaredConstructor().newInstance() as? AdQualityService
        } catch (e: ReflectiveOperationException) {
            XMediatorLogger.warning(category) { "Ad quality class ${configuration.className} could not be created: $e" }
            null
        } ?: return error(AdapterLoadError.InvalidClassname)

        val userProperties = userPropertiesStore.userProperties.get()
        val decoratedParams = configuration.params.toMutableMap()
        if (XMediatorToggles.sendUserCustomPropertiesToAdapters) {
            decoratedParams["adapter_user_custom_properties"] = userProperties.customProperties.all
        }
        userProperties.userId?.let { decoratedParams["adapter_user_id"] = it }

        val result = withTimeoutOrNull(configuration.timeout) {
            adQualityService.initialize(applicationContext, configuration.copy(params = decoratedParams))
        } ?: error(AdapterLoadError.InitTimeout)

        when (result) {
            is Either.Success -> {
                AdQualityServiceProvider.INSTANCE.`setService$com_weldedor_android_xmediator_core`(adQualityService)
                AdQualityServiceProvider.INSTANCE.`setName$com_weldedor_android_xmediator_core`(configuration.name)
                XMediatorLogger.info(category) { "Ad quality ${configuration.name} initialized" }
            }
            is Either.Error -> XMediatorLogger.warning(category) { "Ad quality ${configuration.name} failed to initialize: ${result.error}" }
        }
        return result
    }

    private companion object {
        val category = Category("AD-QUALITY")
    }
}
