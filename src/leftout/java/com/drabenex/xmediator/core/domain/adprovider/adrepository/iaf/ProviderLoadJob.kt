/*
 * Looks up the provider registered for the holder's configured type and asks it to load the
 * configured id.
 */
package com.drabenex.xmediator.core.domain.adprovider.adrepository.iaf

import com.weldedor.android.xmediator.core.internal.ProviderLoader

@Suppress("UNCHECKED_CAST")
internal class ProviderLoadJob(private val loader: AdLoaderHolder) {

    suspend fun run() {
        // A missing entry casts to null, so no load happens.
        val adProvider = loader.providers[loader.config.type] as ProviderLoader?

        adProvider?.load(loader.config.configuration.id)
    }
}
