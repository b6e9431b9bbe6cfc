/*
 * Creates an optional CMPProvider at runtime by reflection, trying a standalone class before a
 * mediation class, and logs the result.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.cmp.CMPProvider
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal object CmpProviderLoader {

    fun findCmpProvider(): CMPProvider? {
        // The second class is tried only if the first fails; if both fail, null is returned.
        val cmpProvider = loadCmpProvider(
            className = "com.weldedor.xmediator.tools.ump.XMediatorGoogleUMPStandaloneCMPProvider"
        ) ?: loadCmpProvider(
            className = "com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleUMPCMPProvider"
        )

        // The lambda builds the message only when debug logging runs; a null provider appends
        // "null" for name and version.
        XMediatorLogger.debug(Category.cmp, message = { buildLogMessage(cmpProvider) })
        return cmpProvider
    }

    private fun buildLogMessage(cmpProvider: CMPProvider?): String = buildString {
        append("CMP Automation instantiated ")
        append(cmpProvider?.getCMPName())
        append(" with version ")
        append(cmpProvider?.getCMPVersion())
    }

    private fun loadCmpProvider(className: String): CMPProvider? {
        return try {
            // A missing class, an inaccessible no-argument constructor or a failed cast all throw,
            // so the catch returns null.
            Class.forName(
                className
            ).getDeclaredConstructor().newInstance() as CMPProvider
        } catch (throwable: Throwable) {
            XMediatorLogger.warning { throwable.toString() }
            XMediatorLogger.debug { throwable.stackTraceToString() }
            null
        }
    }
}
