/*
 * App event with a name and optional properties, built only through its factories. The standard
 * factory takes the name from an AppEventName's value and leaves custom null. The custom factory
 * takes a free string and sets custom to true.
 */
package com.drabenex.xmediator.core.api.entities

@ConsistentCopyVisibility
data class AppEvent internal constructor(val name: String, val properties: CustomProperties?, internal val custom: Boolean?) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun standard(name: AppEventName, properties: CustomProperties? = null) = AppEvent(
            name = name.value,
            properties = properties,
            custom = null
        )

        @JvmStatic
        @JvmOverloads
        fun custom(name: String, properties: CustomProperties? = null) = AppEvent(
            name = name,
            properties = properties,
            custom = true
        )
    }
}
