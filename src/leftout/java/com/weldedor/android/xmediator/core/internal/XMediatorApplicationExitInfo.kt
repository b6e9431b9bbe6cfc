/*
 * Describes one recorded app exit and turns it into a lowercase key of the form
 * group_detail_importance. The reason picks a crash or exit group and a detail word, and the name
 * of the importance enum ends the key.
 */
package com.weldedor.android.xmediator.core.internal

internal data class XMediatorApplicationExitInfo(
    val reason: ExitReason,
    val timestamp: Long,
    val description: String?,
    val importance: ExitImportance,
    val status: Int,
    val trace: String?
) {
    fun toKey(): String {
        // The when covers every ExitReason without an else, so a new enum constant fails to
        // compile until it is mapped here.
        val reasonGroup = when (this.reason) {
            ExitReason.ANR -> "anr" to "system"
            ExitReason.CRASH -> "crash" to "jvm"
            ExitReason.CRASH_NATIVE -> "crash" to "native"
            ExitReason.DEPENDENCY_DIED -> "crash" to "dependency_died"
            ExitReason.EXCESSIVE_RESOURCE_USAGE -> "crash" to "excessive_resource"
            ExitReason.EXIT_SELF -> "exit" to "user_requested"
            ExitReason.INITIALIZATION_FAILURE -> "crash" to "initialization_failure"
            ExitReason.LOW_MEMORY -> "crash" to "low_memory"
            ExitReason.OTHER -> "exit" to "other"
            ExitReason.PERMISSION_CHANGE -> "exit" to "permission_change"
            ExitReason.SIGNALED -> "crash" to "signaled"
            ExitReason.UNKNOWN -> "exit" to "unknown"
            ExitReason.USER_REQUESTED -> "exit" to "empty"
            ExitReason.USER_STOPPED -> "exit" to "user_stopped"
        }
        val prefix = reasonGroup.first
        val suffix = reasonGroup.second
        // For example, CRASH_NATIVE gives crash_native_ followed by the importance name in
        // lowercase, and USER_REQUESTED gives exit_empty_ plus that name.
        return "${prefix}_${suffix}_${importance.name}".lowercase()
    }

}
