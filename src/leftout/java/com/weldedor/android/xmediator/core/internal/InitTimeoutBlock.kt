/*
 * Initializes a plugin with its context and configuration inside a coroutine scope and returns the
 * plugin's own Result.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.domain.plugin.InitializablePlugin
import com.drabenex.xmediator.core.domain.plugin.PluginInitConfig
import kotlinx.coroutines.coroutineScope

internal object InitTimeoutBlock {
    suspend fun initialize(
        plugin: InitializablePlugin,
        context: Context,
        config: PluginInitConfig,
    ): Result<Unit> = coroutineScope {
        plugin.initialize(context, config)
    }
}
