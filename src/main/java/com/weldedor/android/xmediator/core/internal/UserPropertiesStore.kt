/*
 * Keeps the current UserProperties in an AtomicReference and changes it only by copying and
 * swapping. Each public setter derives a new value from the current one and passes the derivation
 * to updateUserProperties. That method retries until compareAndSet succeeds, then logs the result
 * and pushes its userId to the MediationManager. Named custom-property setters edit a
 * CustomProperties.Builder seeded with the existing entries, while setAttributes merges typed
 * values into attribution. Most rebuilds copy attribution from the previous value when the new one
 * has none, so attribution survives field updates.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.InAppPurchaseSummary
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.mediation.MediationManager
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.toSafeValue
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

internal class UserPropertiesStore(
    private val mediator: MediationManager,
) {
    /**
     * Starts from a default UserProperties. Every update stores a different object instead of
     * editing the stored one in place.
     */
    @JvmField
    val userProperties = AtomicReference<UserProperties>(UserProperties())

    fun setUserId(userId: String?): UserProperties = updateUserProperties { it.withUserId(userId) }

    fun setInstallDate(installDate: Date?): UserProperties = updateUserProperties { it.withInstallDate(installDate) }

    fun setPurchaseSummary(inAppPurchaseSummary: InAppPurchaseSummary?): UserProperties =
        updateUserProperties { it.withPurchaseSummary(inAppPurchaseSummary) }

    /**
     * This goes through resetAttribution. It keeps the userId, install date and purchase summary,
     * empties the custom properties, and copies attribution over when the rebuilt value has none.
     */
    fun clearAttribution(): UserProperties = updateUserProperties { it.resetAttribution() }

    /**
     * This goes through resetCustomProperties. It builds a value giving the constructor only an
     * empty CustomProperties, so every other field takes the constructor's default, and
     * attribution is copied over if the new value lacks it.
     */
    fun clearUserProperties(): UserProperties = updateUserProperties { it.resetCustomProperties() }

    /**
     * The caller's own object is what gets stored. When its attribution is null, it is filled in
     * from the current value, which mutates the argument.
     */
    fun setUserProperties(userProperties: UserProperties) {
        updateUserProperties { currentUserProperties ->
            userProperties.keepAttribution(currentUserProperties)
        }
    }

    /**
     * This setter and the ones after it write into customProperties through the builder.
     * Attribution is set from outside only by setAttributes and setUserProperties.
     */
    fun setBooleanAttribute(
        name: String,
        value: Boolean,
    ): UserProperties = updateAttributionBuilder { it.addBoolean(name, value) }

    fun setIntAttribute(
        name: String,
        value: Int,
    ): UserProperties = updateAttributionBuilder { it.addInt(name, value) }

    fun setLongAttribute(
        name: String,
        value: Long,
    ): UserProperties = updateAttributionBuilder { it.addLong(name, value) }

    fun setDoubleAttribute(
        name: String,
        value: Double,
    ): UserProperties = updateAttributionBuilder { it.addDouble(name, value) }

    fun setStringAttribute(
        name: String,
        value: String,
    ): UserProperties = updateAttributionBuilder { it.addString(name, value) }

    fun setStringSetAttribute(
        name: String,
        value: Set<String>,
    ): UserProperties = updateAttributionBuilder { it.addStringSet(name, value) }

    /**
     * Removes the name from the custom properties, not from attribution.
     */
    fun removeAttribute(name: String): UserProperties = updateAttributionBuilder { it.remove(name) }

    fun setAttributes(attributes: Map<String, Any?>) {
        // mapValues keeps every key, so the early return below fires only for an empty input map,
        // which skips the log and the mediator call.
        val safeAttributes = attributes.mapValues { (_, value) -> value.toSafeValue() }
        if (safeAttributes.isEmpty()) return

        updateUserProperties { currentUserProperties ->
            currentUserProperties.mergeAttribution(attributes = safeAttributes)
        }
    }

    private fun updateAttributionBuilder(block: (CustomProperties.Builder) -> Unit): UserProperties =
        updateUserProperties { currentUserProperties ->
            currentUserProperties.applyBuilderUpdate(block = block)
        }

    /**
     * The block may run several times when another thread wins the race, so it must only build a
     * value. Logging and the mediator call happen once, after the swap lands.
     */
    private fun updateUserProperties(block: (UserProperties) -> UserProperties): UserProperties {
        var updatedUserProperties: UserProperties
        // Retry until the new value is stored without a concurrent change in between.
        do {
            val currentUserProperties = userProperties.get()
            updatedUserProperties = block(currentUserProperties)
        } while (!userProperties.compareAndSet(currentUserProperties, updatedUserProperties))

        XMediatorLogger.info(Category.userProperties) { updatedUserProperties.describeUpdate() }
        // Every successful update forwards the userId, which may be null, even when only custom
        // properties changed.
        mediator.setUserId(updatedUserProperties.userId)
        return updatedUserProperties
    }

    companion object {
        private fun UserProperties.describeUpdate(): String = "Update userProperties: $this"

        private fun UserProperties.resetCustomProperties(): UserProperties =
            UserProperties(customProperties = CustomProperties()).applyAttributionFrom(this)

        private fun UserProperties.resetAttribution(): UserProperties =
            UserProperties(
                userId = userId,
                installDate = installDate,
                purchaseSummary = purchaseSummary,
                customProperties = CustomProperties(),
            ).applyAttributionFrom(this)

        /**
         * Uses the same fill-only-if-null rule as applyAttributionFrom, applied to the value
         * passed to setUserProperties.
         */
        private fun UserProperties.keepAttribution(currentUserProperties: UserProperties): UserProperties {
            if (attribution == null) {
                attribution = currentUserProperties.attribution
            }
            return this
        }

        private fun UserProperties.withUserId(userId: String?): UserProperties =
            UserProperties(
                userId = userId,
                installDate = installDate,
                purchaseSummary = purchaseSummary,
                customProperties = customProperties,
            ).applyAttributionFrom(this)

        private fun UserProperties.withInstallDate(installDate: Date?): UserProperties =
            UserProperties(
                userId = userId,
                installDate = installDate,
                purchaseSummary = purchaseSummary,
                customProperties = customProperties,
            ).applyAttributionFrom(this)

        private fun UserProperties.withPurchaseSummary(purchaseSummary: InAppPurchaseSummary?): UserProperties =
            UserProperties(
                userId = userId,
                installDate = installDate,
                purchaseSummary = purchaseSummary,
                customProperties = customProperties,
            ).applyAttributionFrom(this)

        private fun UserProperties.applyBuilderUpdate(block: (CustomProperties.Builder) -> Unit): UserProperties {
            // Seeds the builder with all existing entries, so the block adds or removes on top of
            // them instead of starting from empty.
            val builder = CustomProperties.Builder(customProperties.all)
            block(builder)

            return UserProperties(
                userId = userId,
                installDate = installDate,
                purchaseSummary = purchaseSummary,
                customProperties = builder.build(),
            ).applyAttributionFrom(this)
        }

        private fun UserProperties.mergeAttribution(attributes: Map<String, Any?>): UserProperties {
            // Attribution is left out here and replaced below by the merged set.
            val updated =
                UserProperties(
                    userId = userId,
                    installDate = installDate,
                    purchaseSummary = purchaseSummary,
                    customProperties = customProperties,
                )
            // With map plus, incoming names override existing ones. For example, an existing {a=1}
            // merged with {a="x", b=true} gives a="x" and b=true.
            val updatedAttributes =
                attribution
                    ?.all
                    .orEmpty() +
                    attributes

            val builder = CustomProperties.Builder()
            // Each value is re-added by its runtime type. Sets keep only their String elements,
            // and anything else, including null, is stored as its toString text.
            updatedAttributes.forEach { (name, value) ->
                when (value) {
                    is String -> builder.addString(name, value)
                    is Boolean -> builder.addBoolean(name, value)
                    is Int -> builder.addInt(name, value)
                    is Long -> builder.addLong(name, value)
                    is Double -> builder.addDouble(name, value)
                    is Set<*> -> builder.addStringSet(name, value.filterIsInstance<String>().toSet())
                    else -> builder.addString(name, value.toString())
                }
            }

            updated.attribution = builder.build()
            return updated
        }

        /**
         * Mutates and returns the receiver, taking attribution from the given value only when the
         * receiver's attribution is null. An existing attribution is never overwritten.
         */
        private fun UserProperties.applyAttributionFrom(currentUserProperties: UserProperties): UserProperties {
            if (attribution == null) {
                attribution = currentUserProperties.attribution
            }
            return this
        }
    }
}
