package com.weldedor.android.xmediator.core.internal;

/**
 * Empty class with no state and no behaviour.
 */
public final class Placeholder {
}
