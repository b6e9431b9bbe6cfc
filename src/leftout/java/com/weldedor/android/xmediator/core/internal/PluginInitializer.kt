/*
 * Loads a plugin class by name through its no-argument constructor, initializes it under a timeout
 * and reports the outcome through the subclass hooks. initializeAdapter calls initPlugin, then
 * calls onPluginReady on the first success or starts a retry loop on scope after a failure.
 * onInitFailed is reached when the class name is blank, when loading or construction throws, or
 * when every retry fails. After a first failure, initializeAdapter returns at once, so the hook
 * calls for that adapter arrive later from the coroutine launched in scope.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.domain.plugin.InitializablePlugin
import com.drabenex.xmediator.core.domain.plugin.PluginInitConfig
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Template-method base for plugin initializer classes.
 *
 * [initializeAdapter] is the shared control flow (reflection loading and initialization).
 * [initPlugin] runs the plugin's initialization under a timeout.
 *
 * Subclasses control behavior after initialization via three abstract hooks.
 */
internal abstract class PluginInitializer(val scope: CoroutineScope) {
    /**
     * Called by initPlugin on every attempt, including each retry, to turn the adapter's raw
     * params into the plugin config map.
     */
    abstract fun transformConfig(params: Map<String, Any?>): Map<String, Any>

    /**
     * Called at most once per initializeAdapter call, with the constructed instance, after the
     * first successful attempt.
     */
    abstract fun onPluginReady(plugin: Any)

    abstract fun onInitFailed()

    suspend fun initializeAdapter(
        context: Context,
        adapter: PluginAdapterConfig,
        initTimeout: Long,
        pluginParamsKeys: Set<String>
    ) {
        if (adapter.className.isBlank()) {
            XMediatorLogger.warning(tag = LogTags.tag) { emptyClassNameMessage() }
            onInitFailed()
            return
        }
        // Catching Exception covers a missing class, a missing no-argument constructor and a
        // constructor that throws; each of these ends in onInitFailed without any retry.
        val plugin = try {
            Class.forName(adapter.className).getDeclaredConstructor().newInstance().also { instance ->
                XMediatorLogger.debug(tag = LogTags.tag) { adapterFoundMessage(adapter) }
            }
        } catch (e: Exception) {
            XMediatorLogger.info(tag = LogTags.tag) { adapterNotFoundMessage(adapter, e) }
            onInitFailed()
            return
        }
        val result = initPlugin(
            plugin = plugin,
            context = context,
            folderParams = adapter.params,
            initTimeout = initTimeout,
            pluginParamsKeys = pluginParamsKeys
        )
        if (result.isSuccess) {
            onPluginReady(plugin)
        } else {
            XMediatorLogger.info(tag = LogTags.tag) { initFailedMessage(adapter, result) }
            // max_retries is read as any Number and truncated to Int; a missing or non-numeric
            // value gives 3. With 2, the plugin gets up to 3 attempts in all; with 0 or less, the
            // launched loop does nothing and onInitFailed follows at once. Retries run back to
            // back, with no delay between them.
            val maxRetries = (adapter.params["max_retries"] as? Number)?.toInt() ?: 3
            scope.launch {
                repeat(maxRetries) {
                    if (initPlugin(plugin, context, adapter.params, initTimeout, pluginParamsKeys).isSuccess) {
                        onPluginReady(plugin)
                        return@launch
                    }
                }
                onInitFailed()
            }
        }
    }

    suspend fun initPlugin(
        plugin: Any,
        context: Context,
        folderParams: Map<String, Any?>,
        initTimeout: Long,
        pluginParamsKeys: Set<String>
    ): Result<Any> {
        // A class that loads but is not InitializablePlugin is reported as success, so it still
        // reaches onPluginReady.
        if (plugin !is InitializablePlugin) {
            XMediatorLogger.warning(tag = LogTags.tag) { notInitializableMessage(plugin) }
            return Result.success("")
        }
        // A zero or negative timeout falls back to 5000 ms.
        val timeout = if (initTimeout > 0) {
            initTimeout
        } else {
            XMediatorLogger.warning(tag = LogTags.tag) { invalidTimeoutMessage(initTimeout) }
            5000L
        }
        val pluginInitConfig = PluginInitConfig(
            config = transformConfig(folderParams),
            pluginParamsKeys = pluginParamsKeys
        )
        // The timeout thrown by withTimeout is an Exception, so it comes back as a failed Result
        // instead of propagating. A failed Result returned by initialize passes through unchanged.
        return try {
            withTimeout(timeout.toDuration(DurationUnit.MILLISECONDS)) {
                plugin.initialize(context, pluginInitConfig)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    companion object {
        fun emptyClassNameMessage() = "Plugin className is empty, skipping initialization"
        fun adapterFoundMessage(adapter: PluginAdapterConfig) = "Plugin adapter found: ${adapter.className}"
        fun adapterNotFoundMessage(adapter: PluginAdapterConfig, e: Exception) =
            "Plugin adapter not found: ${adapter.className} (${e.message})"
        fun initFailedMessage(adapter: PluginAdapterConfig, result: Result<Any>) =
            "Plugin initialization failed: ${adapter.className} (${result.exceptionOrNull()?.message})"
        fun notInitializableMessage(plugin: Any) =
            "Plugin class ${plugin.javaClass.name} does not implement InitializablePlugin"
        fun invalidTimeoutMessage(timeout: Long) = "Invalid initTimeout: $timeout, using default"
    }
}
