/*
 * Finds the A/B test whose group the user forced from the suite, with the forced group's mediators,
 * or null when no group is forced.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.domain

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.ForcedABTestUI

internal class GetABTestWithForcedGroupsAction(private val service: ABTestService) {
    suspend fun execute(): ForcedABTestUI? {
        val forcedGroups = service.getForcedGroups().orEmpty()
        return service.getList().firstNotNullOfOrNull { abTest ->
            val forcedGroup = forcedGroups[abTest.id.toString()] ?: return@firstNotNullOfOrNull null
            ForcedABTestUI(
                abTestId = abTest.id,
                group = forcedGroup,
                mediators = abTest.groups.firstOrNull { it.name == forcedGroup }?.mediators.orEmpty(),
            )
        }
    }
}
