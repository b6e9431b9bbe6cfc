/*
 * Keeps mediators in an in-memory list for the instance's lifetime, answering existence checks by
 * id and listing them sorted by name.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Mediator
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.MediationRepository

class InMemoryMediationRepository : MediationRepository {

    private val mediators: MutableList<Mediator> = mutableListOf()

    override fun exists(id: String): Boolean = mediators.any { mediator ->
        mediator.id == id
    }

    override fun getList(): List<Mediator> = mediators.sortedBy { mediator ->
        mediator.name
    }

    /**
     * Appends without checking exists, so the same id can be stored twice unless callers check
     * first.
     */
    override fun save(mediator: Mediator) {
        mediators.add(mediator)
    }
}
