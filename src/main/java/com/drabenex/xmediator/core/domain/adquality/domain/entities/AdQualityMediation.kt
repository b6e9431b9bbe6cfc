/*
 * The mediations whose ads the ad-quality SDK can watch.
 */
package com.drabenex.xmediator.core.domain.adquality.domain.entities

enum class AdQualityMediation {
    MAX,
}
