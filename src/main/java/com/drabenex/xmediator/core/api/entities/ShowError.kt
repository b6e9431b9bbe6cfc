/*
 * Describes why an ad could not be shown. Fixed objects cover state problems, while ShowFailed and
 * Capped carry details. Every case exposes a readable message, and toString returns that text
 * alone.
 */
package com.drabenex.xmediator.core.api.entities

public sealed class ShowError {
    public abstract val message: String

    override fun toString(): String = message

    public object NoLongerAvailable : ShowError() {
        override val message: String get() = "No longer available."
    }

    public object AlreadyUsed : ShowError() {
        override val message: String get() = "Already used."
    }

    public object NotRequested : ShowError() {
        override val message: String get() = "Not requested."
    }

    public object Loading : ShowError() {
        override val message: String get() = "Is loading."
    }

    public data class ShowFailed(val adapterCode: Int? = null, val errorName: String? = null) : ShowError() {
        override val message: String
            get() = buildString {
                append("Show failed.")
                adapterCode?.let { append(" Adapter code $it.") }
                errorName?.let { append(" Adapter error name $it.") }
            }
    }

    public data class Capped(val ruleId: String) : ShowError() {
        override val message: String get() = "Capped. Rule: $ruleId"
    }
}
