/*
 * The AppLovin adapters' log categories as Category values (AppLovinCategories holds their
 * markers): Category.applovin.maxCategory, Category.maxWarningCategory and so on.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.applovin: Category.Companion get() = this

val Category.Companion.maxCategory: Category get() = Category(AppLovinCategories.maxCategory)

val Category.Companion.maxPobCategory: Category get() = Category(AppLovinCategories.maxPobCategory)

val Category.Companion.maxWarningCategory: Category get() = Category(AppLovinCategories.maxWarningCategory)

val Category.Companion.adapterTag: Category get() = Category(AppLovinCategories.applovinCategory)
