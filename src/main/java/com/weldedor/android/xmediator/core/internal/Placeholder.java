package com.weldedor.android.xmediator.core.internal;

/**
 * This class has no members and no behavior: empty, with no state and no behaviour.
 */
public final class Placeholder {
}
