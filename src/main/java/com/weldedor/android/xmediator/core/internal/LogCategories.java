/*
 * The log categories of the SDK's internal helpers, as Java sees a Category: its marker.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class LogCategories {
    public static final String GENERAL = Category.constructor_impl("GENERAL");
}
