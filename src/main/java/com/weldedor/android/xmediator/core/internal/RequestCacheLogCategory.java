/*
 * Holds the REQUEST-CACHE log category value, built once through Category.constructor_impl.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class RequestCacheLogCategory {

	@NotNull
	public static final String REQUEST_CACHE = Category.constructor_impl("REQUEST-CACHE");

}
