package com.weldedor.android.xmediator.core.internal;

/**
 * This class has no members and no behavior.
 */
public final class Placeholder {}
