package com.weldedor.android.xmediator.core.internal;

/**
 * A final class with no members, so it holds no state and has no behaviour.
 */
public final class EmptyHolder2 {}
