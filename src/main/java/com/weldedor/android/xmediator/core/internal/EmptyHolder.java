/*
 * Final class with no fields or methods.
 */
package com.weldedor.android.xmediator.core.internal;

public final class EmptyHolder {
}
