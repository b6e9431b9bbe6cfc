/*
 * Log category of the JSON values the SDK had to turn into text before sending them.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category

internal val jsonCategory = Category("JSON")
