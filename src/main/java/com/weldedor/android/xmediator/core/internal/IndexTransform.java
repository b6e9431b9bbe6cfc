/*
 * Single-method contract that maps one integer index to another.
 */
package com.weldedor.android.xmediator.core.internal;

public interface IndexTransform {
    int transform(int idx);
}
