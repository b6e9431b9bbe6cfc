/*
 * Room entity mapped to the impression_details table; it declares no columns.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.Entity;

@Entity(tableName = "impression_details")
public final class ImpressionDetailEntity {
}
