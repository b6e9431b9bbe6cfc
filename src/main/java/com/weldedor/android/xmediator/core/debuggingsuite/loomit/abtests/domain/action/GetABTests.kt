/*
 * Builds the UI model for each A/B test by merging three reads from ABTestService: forced groups,
 * default groups and the test list, each on the IO dispatcher. Both group maps are looked up by
 * the test id as a string, and a missing map counts as empty.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABGroupUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABTestUI

class GetABTests(
    private val service: ABTestService
) {
    suspend fun execute(): List<ABTestUI> {
        val forcedGroups = service.getForcedGroups().orEmpty()
        val defaultGroups = service.getDefaultGroups().orEmpty()
        val abTests = service.getList()
        return abTests.map { abTest ->
            ABTestUI(
                id = abTest.id,
                name = abTest.name,
                userGroup = abTest.userGroup,
                defaultUserGroup = defaultGroups.getOrElse(abTest.id.toString()) { abTest.userGroup },
                groups = abTest.groups.map {
                    ABGroupUI(
                        name = it.name,
                        isForced = forcedGroups.getOrElse(abTest.id.toString()) { null } == it.name,
                        percent = it.percent,
                        mediatorsImages = it.mediators
                    )
                }
            )
        }
    }
}
