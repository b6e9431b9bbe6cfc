/*
 * Runs the settings fetch as a Startable: start() builds a request, processes it into settings,
 * installs the internal toggles, then either starts the logger with the request's level and types
 * or marks logger init as failed. When the app toggle is on, it stores placements and the
 * segmentation session config and keeps the settings plugins, which a later startWith() hands to
 * the plugin initializer once. Every start() that actually fetches ends by posting SettingsLoaded
 * with the success flag, so listeners hear about failures too.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import kotlin.coroutines.cancellation.CancellationException
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * Fetches the settings, applies their toggles and logger configuration, and keeps the
 * settings-stage plugins until [startWith] initializes them.
 */
internal class SettingsFetcher(
    private val settingsService: SettingsRequestFactory,
    private val settingsProcessor: SettingsProcessor,
    private val segmentationSaver: SegmentationSaver,
    private val pluginInitializer: PluginInitializer,
    private val application: Application,
) : Startable {

    /**
     * Set only once processing returns; the catch clears it again so a later start() retries the
     * fetch, and isRunning reports it.
     */
    private var fetched: Boolean = false

    /**
     * Settings-stage plugins, deferred until [startWith] runs after consent resolution.
     */
    private var pendingPlugins: List<AdapterInfo>? = null

    override val isRunning: Boolean
        get() = fetched

    override suspend fun start() {
        if (fetched) {
            XMediatorLogger.info(ConsentLogTag) { "Settings already fetched." }
            return
        }
        try {
            val request = settingsService.create()
            val settings = settingsProcessor.process(request)
            fetched = true
            XMediatorLogger.info(ConsentLogTag) { "Settings fetched successfully" }
            XMediatorLogger.debug(ConsentLogTag) { "Settings: $settings" }

            // Toggles are installed first because the logger and app checks below read them.
            XMediatorToggles.setInternalToggles(settings.toggles)
            if (XMediatorToggles.isLoggerEnabled) {
                XMediatorLogger.startWith(
                    logLevel = request.logLevel,
                    logTypes = request.logTypes,
                    xmediatorLogUrl = settings.logUrl
                )
            } else {
                XMediatorLogger.startWithInitFailed()
            }

            // With the app toggle off no plugins are kept, so a later startWith() returns without
            // initializing anything.
            if (XMediatorToggles.isAppEnabled) {
                saveSegmentationFromSettings(settings)
                saveSegmentationSession(settings)
                pendingPlugins = settings.plugins
            }
        } catch (e: CancellationException) {
            fetched = false
            throw e
        } catch (e: Exception) {
            // An exception from any later step, such as toggle or segmentation handling, also
            // lands here and clears the flag even though settings were already processed.
            fetched = false
            XMediatorLogger.error(ConsentLogTag) { "Error fetching settings: ${e.message}" }
        }
        // Announce the outcome, whether the fetch succeeded or failed.
        InternalEventBus.register(SettingsLoaded::class)
        InternalEventBus.post(SettingsLoaded(fetched))
    }

    override suspend fun startWith() {
        val plugins = pendingPlugins ?: return
        // Cleared before initializing so a second startWith() returns early instead of handing the
        // same plugins over twice.
        pendingPlugins = null
        XMediatorLogger.debug(ConsentLogTag) {
            "Initializing ${plugins.size} settings-stage plugin(s) after consent resolution"
        }
        pluginInitializer.initialize(application, plugins)
    }

    private fun saveSegmentationFromSettings(settings: SettingsResponse) {
        if (XMediatorToggles.isUseSettingsPlacementsEnabled) {
            XMediatorLogger.debug(ConsentLogTag) { "Settings placements: ${settings.placements}" }
            segmentationSaver.save(settings.placements)
        }
    }

    private suspend fun saveSegmentationSession(settings: SettingsResponse) {
        // Settings without a segmentation session leave the ad request loader untouched.
        val config = settings.segmentationSession ?: return
        XMediatorLogger.info(ConsentLogTag) { "Saving segmentation session configuration from settings" }
        (AppConfigs.adRequestLoader as AdRequestLoader).load(config)
    }
}
