/*
 * Finds the consent-management platform provider the app ships (by class name, through
 * CmpProviderLoader), once, and hands it out; null when there is none.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.cmp.CMPProvider

class CMPProviderRegistry {
    private val loaded: CMPProvider? by lazy { CmpProviderLoader.findCmpProvider() }

    fun getProvider(): CMPProvider? = loaded
}
