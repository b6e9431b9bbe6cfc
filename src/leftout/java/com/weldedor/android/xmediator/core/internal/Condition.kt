/*
 * Predicate is sealed with Number as its only subtype, so a when over it needs no else branch.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * Generic condition: a [metric] checked against a [predicate].
 * Currently supports only number predicates.
 */
internal data class Condition(val metric: AdRequest, val predicate: Predicate.Number) {

    @Suppress("ComplexClass")
    sealed class Predicate {
        data class Number(val op: NumberOperator, val target: Double) : Predicate()
    }
}
