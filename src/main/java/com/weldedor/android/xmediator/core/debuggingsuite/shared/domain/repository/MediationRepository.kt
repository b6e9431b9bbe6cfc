/*
 * Where the debugging suite keeps the mediators it was told about.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Mediator

interface MediationRepository {
    fun exists(id: String): Boolean

    fun getList(): List<Mediator>

    fun save(mediator: Mediator)
}
