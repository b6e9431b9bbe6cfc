/*
 * The partner networks the debugging suite's configuration describes (name, logo, vendor ids).
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Network

interface NetworkRepository {
    fun save(networks: List<Network>)

    fun listById(ids: List<String>): List<Network>

    fun findByName(name: String): Network?
}
