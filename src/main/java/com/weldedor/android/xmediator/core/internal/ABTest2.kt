/*
 * Immutable holder of id, type, name and group, where equality and hashing use all four fields, so
 * two separately built instances with matching values compare equal.
 */
package com.weldedor.android.xmediator.core.internal

class ABTest2(
    val id: Long,
    val type: String,
    val name: String,
    val group: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ABTest2) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (group != other.group) return false

        return true
    }

    /**
     * Uses the usual 31 multiplier over the same fields that equals checks, so equal objects
     * always share a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + group.hashCode()
        return result
    }

    override fun toString(): String {
        return "ABTest(id=$id, type=$type, name=$name, group=$group)"
    }
}
