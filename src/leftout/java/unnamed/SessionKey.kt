/*
 * Wraps a Request2 so that it can serve as a hash key, comparing a chosen set of its fields.
 * Attributes go through matches and matchingHashCode instead of plain equality. The equals and
 * hashCode methods cover the same fields, so equal keys hash alike.
 */
package unnamed

class SessionKey(val info: Request2) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionKey) return false

        if (info.content != other.info.content) return false
        if (!info.attributes.matches(other.info.attributes)) return false
        if (info.items != other.info.items) return false
        if (info.limit != other.info.limit) return false
        if (info.enabled != other.info.enabled) return false
        if (info.mode != other.info.mode) return false
        if (info.scale != other.info.scale) return false
        // direction and resolver are compared by reference, so equal but distinct instances give
        // different keys.
        if (info.direction !== other.info.direction) return false
        if (info.resolver !== other.info.resolver) return false
        if (info.bounds != other.info.bounds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = info.content.hashCode()
        result = 31 * result + info.attributes.matchingHashCode()
        result = 31 * result + info.items.hashCode()
        result = 31 * result + info.limit.hashCode()
        result = 31 * result + info.enabled.hashCode()
        result = 31 * result + info.mode.hashCode()
        result = 31 * result + info.scale.hashCode()
        result = 31 * result + info.direction.hashCode()
        result = 31 * result + info.resolver.hashCode()
        result = 31 * result + info.bounds.hashCode()
        return result
    }
}
