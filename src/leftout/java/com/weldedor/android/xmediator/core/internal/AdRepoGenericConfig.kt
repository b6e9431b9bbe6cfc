/*
 * Holds one optional rules object, stored in a field tagged SerializedName("iaf"), and turns it into an
 * AdRepoConfig.Generic. Equality and hashing depend only on that field.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

class AdRepoGenericConfig {

    @SerializedName("iaf")
    private var interchangeableAdFormatConfig: PlacementRules? = null

    /**
     * A null rules field gives Generic(null) instead of failing.
     */
    fun toConfig() = AdRepoConfig.Generic(
        interchangeableAdFormatConfig?.toDomain()
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdRepoGenericConfig) return false

        if (interchangeableAdFormatConfig != other.interchangeableAdFormatConfig) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin returns 0 for hashCode on null, so an empty config hashes to 0.
        return interchangeableAdFormatConfig.hashCode()
    }

    override fun toString(): String {
        return "AdRepoGenericConfigDTO(interchangeableAdFormatConfig=$interchangeableAdFormatConfig)"
    }
}
