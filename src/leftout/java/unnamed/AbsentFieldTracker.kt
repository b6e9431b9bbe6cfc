/*
 * Tracks which elements of a serial descriptor have been read, through ElementMarker. The check on
 * each unread element is recorded in lastResult: it is true only for a non-optional element whose
 * descriptor's b() is true.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal class AbsentFieldTracker(descriptor: SerialDescriptor) {
    var lastResult = false
        private set
    private val reader = ElementMarker(descriptor, ::readIfAbsent)

    fun markRead(index: Int) {
        reader.mark(index)
    }

    fun nextUnread(): Int = reader.nextUnmarkedIndex()

    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        lastResult = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).b()
        return lastResult
    }
}
