/*
 * Holds the APP-EVENT log category value, built once through Category.constructor_impl.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class AppEventLogCategory {

	@NotNull
	public static final String APP_EVENT = Category.constructor_impl("APP-EVENT");

}
