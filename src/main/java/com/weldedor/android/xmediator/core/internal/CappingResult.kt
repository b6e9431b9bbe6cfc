/*
 * The capping rules (their tags) that stop a show; empty when the show is not capped.
 */
package com.weldedor.android.xmediator.core.internal

internal data class CappingResult(val tags: List<String>)
