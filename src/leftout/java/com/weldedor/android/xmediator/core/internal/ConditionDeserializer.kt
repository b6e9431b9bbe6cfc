/*
 * Gson deserializer for Condition: reads the object's "type" field case-insensitively and hands
 * only type "default" (for example "Default" or "DEFAULT") to the injected Gson for ordinary field
 * mapping, while any other or absent type is logged at debug level and gives null.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class ConditionDeserializer(private val gson: Gson) : JsonDeserializer<Condition> {
    override fun deserialize(
        element: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): Condition? {
        val jsonObject = element.asJsonObject
        // An absent "type" key gives null here, which goes to the else branch and is logged as
        // "null".
        val conditionType = jsonObject["type"]?.asString?.lowercase()

        return when (conditionType) {
            "default" -> gson.fromJson(jsonObject, Condition::class.java)
            else -> {
                XMediatorLogger.debug(Category.conditions) { unknownConditionMessage(conditionType) }
                null
            }
        }
    }

    companion object {
        private fun unknownConditionMessage(conditionType: String?): String = buildString {
            append("Unknown condition type: ")
            append(conditionType)
            append(", skipping condition")
        }
    }
}
