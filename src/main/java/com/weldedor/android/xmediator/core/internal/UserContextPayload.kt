/*
 * The user context the mediation server may send back with an events batch: its items as the
 * server gave them.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class UserContextPayload(
    @SerializedName("items") val items: List<JsonObject>? = null,
)
