/*
 * Marker type annotated with the table name impression_details; it declares no columns or fields.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.Entity;

@Entity(tableName = "impression_details")
public final class ImpressionDetailsEntity {
}
