/*
 * Holds a JSON literal as its string content, with a flag that decides whether it prints quoted,
 * and an optional descriptor that must be inline. Equality and hashing use only the flag and the
 * content, so the descriptor never affects them.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonPrimitive

internal class JsonLiteralValue(
    value: Any,
    override val isString: Boolean,
    val descriptor: SerialDescriptor? = null,
) : JsonPrimitive() {
    override val content: String = value.toString()

    init {
        require(descriptor == null || descriptor.isInline) { "Failed requirement." }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so no other JsonPrimitive type compares equal.
        if (other == null || this::class != other::class) return false

        other as JsonLiteralValue

        if (isString != other.isString) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isString.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return if (isString) {
            buildString { printQuoted(content) }
        } else content
    }
}
