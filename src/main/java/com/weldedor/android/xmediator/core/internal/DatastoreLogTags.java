/*
 * Holds the logging category for datastore access messages, built once from the DATASTORE-ACCESS
 * label.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

public final class DatastoreLogTags {

    @NotNull
    public static final String datastoreAccessTag = Category.constructor_impl("DATASTORE-ACCESS");
}
