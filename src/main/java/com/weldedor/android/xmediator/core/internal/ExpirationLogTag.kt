/*
 * Log category of the expiry of loaded ads.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category

internal val ExpirationLogTag = Category("EXPIRATION")
