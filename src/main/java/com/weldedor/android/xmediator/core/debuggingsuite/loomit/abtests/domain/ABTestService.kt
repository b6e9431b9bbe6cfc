/*
 * Gives suspending access to the A/B test repository, moving most reads and writes onto the IO
 * dispatcher. Forced and default groups are maps keyed by the test id as a string, with the group
 * name as the value. getDebugging turns the forced-group map into a Debugging payload. It,
 * forceGroup and unforceGroup run on the caller's context rather than switching to IO.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain

import kotlin.coroutines.CoroutineContext
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABTest
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.withContext

class ABTestService(
    private val repository: ABTestRepository,
    private val dispatchers: DispatcherProvider
) {

    suspend fun save(tests: List<ABTest>) = withContext(dispatchers.ioDispatcher.value as CoroutineContext) {
        repository.save(tests)
    }

    suspend fun getList(): List<ABTest> = withContext(dispatchers.ioDispatcher.value as CoroutineContext) {
        repository.list()
    }

    suspend fun getForcedGroups(): Map<String, String>? = withContext(dispatchers.ioDispatcher.value as CoroutineContext) {
        repository.getForcedGroups()
    }

    suspend fun getDefaultGroups(): Map<String, String>? = withContext(dispatchers.ioDispatcher.value as CoroutineContext) {
        repository.getDefaultGroups()
    }

    /**
     * Loads the whole list and returns the first test whose id matches, or null when none matches.
     */
    suspend fun getABTest(abTestId: Int): ABTest? = withContext(dispatchers.ioDispatcher.value as CoroutineContext) {
        repository.list().firstOrNull { it.id == abTestId }
    }

    suspend fun unforceGroup(testId: Int) {
        repository.removeForcedGroup(testId)
    }

    suspend fun forceGroup(testId: Int, group: String) {
        repository.saveForceGroup(testId, group)
    }

    /**
     * Returns null when no forced-group map is stored. Otherwise it builds one TargetAB per entry,
     * parsing the key with toInt, so a non-numeric key throws NumberFormatException. For example,
     * the map {"12": "B"} gives experlId 12 with userGroupName "B".
     */
    fun getDebugging(): Debugging? {
        return repository.getForcedGroups()
            ?.let { activeAbTests ->
                Debugging(
                    analytics = true,
                    experiments = activeAbTests.map { entry -> TargetAB(
                        experlId = entry.key.toInt(),
                        userGroupName = entry.value
                    )}
                )
            }
    }
}
