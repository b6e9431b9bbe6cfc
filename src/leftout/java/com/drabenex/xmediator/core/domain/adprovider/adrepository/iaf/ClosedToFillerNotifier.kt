/*
 * Writes the loadable's details value into the ConfigDataSource stored under its params key. It
 * does nothing when no source is stored there.
 */
package com.drabenex.xmediator.core.domain.adprovider.adrepository.iaf

import com.weldedor.android.xmediator.core.internal.ConfigDataSource

internal class ClosedToFillerNotifier(
    private val loadable: IAFFullscreenLoadable,
) {

    suspend fun notifyClosedToFiller() {
        (loadable.dataSources[loadable.params.key] as ConfigDataSource?)?.putValue(loadable.params.details.value)
    }
}
